/*
 * Shows one consultation room: a pull-to-refresh, paged list of user comments under a header that
 * lists the room's cases, plus a box for posting a new comment. onCreate reads the "hzsid" extra,
 * and initview wires the views and fires the comment and case requests. Replies arrive in
 * mHandler, keyed by message code: 132 is a comment page, 133 is the cases, 150 is a posted
 * comment and 2 is a network failure. The fields pageIndex and isRefresh are shared between the
 * pull callbacks and the handler. Together they decide whether a comment page replaces or extends
 * mList, and whether more pages may load.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.melnoza.R;
import com.melnoza.adapter.ConsulCaseAdapter;
import com.melnoza.adapter.ConsulUserCommentAdapter;
import com.melnoza.bean.ConsulCaseInfo;
import com.melnoza.bean.ConsulUserComment;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** 
 * 会诊界面
 */

public class LookOldConsul extends BaseActivity implements MeListView.OnListLoadListener,AdapterView.OnItemClickListener,View.OnClickListener{
	View headview;
	MeListView mListview;
	ListView mListCase;
	EditText etComment;
	Button btSubmit;
	
	ConsulUserCommentAdapter mAdapter;
	ConsulCaseAdapter mcaseAdapter;
	List<ConsulUserComment> mList;
	List<ConsulCaseInfo> mCasedata;
	
	
	String hzsid;
	int pageIndex=1;
	boolean isRefresh = false;
	 String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_old_consul);
		//HeadView
		headview =LayoutInflater.from(this).inflate(R.layout.consul_old_header, null);
		hzsid = getIntent().getStringExtra("hzsid");
		initview();
	}

	public void initview(){
		showTitle("会诊室");	
		showBackBtn(true);
		mListview = (MeListView) findViewById(R.id.lv_consul_voer_appraise);
		mListCase = (ListView) headview.findViewById(R.id.lv_consul_voer_case);	
		etComment = (EditText) findViewById(R.id.et_activity_lookold);
		btSubmit = (Button) findViewById(R.id.bt_activity_lookold);
		
		mListview.addHeaderView(headview);
		
		mList = new ArrayList<ConsulUserComment>();
		mCasedata = new ArrayList<ConsulCaseInfo>();
		
		mAdapter = new ConsulUserCommentAdapter(this, mList);
		mcaseAdapter =new ConsulCaseAdapter(this,mCasedata);
		
		btSubmit.setOnClickListener(this);
		
		mListCase.setAdapter(mcaseAdapter);
		mListCase.setOnItemClickListener(this);
		
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setOnListLoadListener(this);
		mListview.setAdapter(mAdapter);
		
		// The comment and case requests run independently, and their replies may arrive in either
		// order.
		requesusercomment(1);
		requescase();
	}
	
	//请求患者评论数据
	private void requesusercomment(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("hzsid", ""+hzsid);
		params.addBodyParameter("page", "" + page);
		NetUtil.sendRequest(mHandler, 132, "http://www.clinic-portal.example/index.php?m=member&c=member_hzs&a=hzpj", params, 1);
	}


	/**
	 * Posts the text that onClick last stored in content, so it is only called right after that
	 * field is set.
	 */
	private void requestsubmit() {
		RequestParams  params =new RequestParams();
		params.addBodyParameter("catid", "97");
		params.addBodyParameter("content", "" +content );
		params.addBodyParameter("userid", ""+info.getUserid());
		params.addBodyParameter("username", ""+info.getUsername());
		params.addBodyParameter("id", "" +hzsid );
		NetUtil.sendRequest(mHandler, 150, "http://www.clinic-portal.example/wap.php?op=comment&a=post", params, 1);
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 132:
				String result = (String) msg.obj;
				ConsulUserComment consulInfo = ConsulUserComment.parse(result);
				if (consulInfo != null) {
					String status = consulInfo.getStatus();
					// A null or empty numpage counts as 0 pages. The check below then disables
					// load-more even on page 1. With numpage "3", pageIndex 3 disables load-more
					// and pageIndex 2 keeps it enabled.
					int totalPages = Integer
							.parseInt(consulInfo.getNumpage() != null && !"".equals(consulInfo.getNumpage()) ? consulInfo
									.getNumpage() : "0");
					if ("1".equals(status)) {
						List<ConsulUserComment> historyList = consulInfo
								.getmConsulUserComment();
						// This break only leaves the switch, so the dialog dismissal and
						// stopListViewLoad below still run.
						if (historyList == null || historyList.isEmpty()) {
							break;
						}
						if (pageIndex >= totalPages) {
							mListview.setPullLoadEnable(false);
						} else {
							mListview.setPullLoadEnable(true);
						}
						// A pull-to-refresh replaces the list, while load-more appends the new
						// page after the existing rows.
						if (isRefresh) {
							mList.clear();
						}
						mList.addAll(historyList);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showShort(LookOldConsul.this, "网络请求失败");
				}
				break;
			case 133:
				String results = (String) msg.obj;
				ConsulCaseInfo consulInfos = ConsulCaseInfo.parse(results);
				if (consulInfos != null) {
					String status = consulInfos.getStatus();
					if ("1".equals(status)) {
						List<ConsulCaseInfo> historyList = consulInfos
								.getmConsulCaseInfo();
						if (historyList == null || historyList.isEmpty()) {
							break;
						}
						// Cases are always appended, since requescase is called only once, from
						// initview.
						mCasedata.addAll(historyList);
						mcaseAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showShort(LookOldConsul.this, "网络请求失败");
				}
				break;
			case 150:
				String resultstatus=(String) msg.obj;
				String status = StatusInfo.parse(resultstatus);//1提交评论成功
				if("1".equals(status)){
					ToastUtils.showShort(LookOldConsul.this, "评论成功。");
					// After a successful post, the comments are cleared and page 1 is fetched
					// again, so the new comment shows up.
					pageIndex = 1;
					mList.clear();
					requesusercomment(1);
					etComment.setText("");
				}else{
					ToastUtils.showShort(LookOldConsul.this, "评论失败。");
				}
				break;
			
			case 2:
				ToastUtils.showShort(LookOldConsul.this, "网络请求失败");
				break;
			}

			// Runs after every message, including unhandled codes, so any reply ends the spinner
			// and the pull animations.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			stopListViewLoad();
		}
	};
	

	@Override
	public void onClick(View v) {
    // The text is read before the view id is checked, and trimming means whitespace-only input
    // counts as empty.
    content = etComment.getText().toString().trim();
		
		switch (v.getId()) {
		case R.id.bt_activity_lookold:
			if(content==null||content.isEmpty()){
				ToastUtils.showShort(LookOldConsul.this, "请填写评价内容");
			}else{
				// The dialog is shown only if it exists and is not already showing, but the
				// request is sent either way.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				requestsubmit();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mListCase has no header rows, so position indexes mCasedata directly.
		ConsulCaseInfo info = (ConsulCaseInfo)parent.getItemAtPosition(position);
		String caseid = info.getId();
		Intent intent = new Intent(this,ConsulOverDetails.class);
		intent.putExtra("caseid", caseid);
		startActivity(intent);
	}


	private void  requescase() {
		RequestParams  params=new RequestParams();
		params.addBodyParameter("hzsid", "" +hzsid );
		NetUtil.sendRequest(mHandler, 133, "http://www.clinic-portal.example/wap.php?op=hzsal", params, 1);
	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		// Resetting to page 1 together with isRefresh makes the handler clear mList before adding
		// the reply.
		pageIndex = 1;
		requesusercomment(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Advances one page per load-more. For example, after pages 1 and 2 the next call requests
		// page 3.
		pageIndex += 1;
		requesusercomment(pageIndex);
	}
	
	private void stopListViewLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
	}

}
