/*
 * Shows the user's frequent patients as a paged list with pull-to-refresh and load-more. onResume
 * always triggers a refresh, so entries added or edited on other screens appear on return.
 * pageIndex and isRefresh are set by onRefresh or onLoadMore before each request, and mHandler
 * reads them to decide whether to replace or append rows, whether more pages remain, and how to
 * undo a failed load. Tapping a row opens its details and the right icon opens the add screen.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.adapter.TopContactsAdapter;
import com.melnoza.bean.TopContactsInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 *	常用就诊人
 */

public class TopContactsActivity extends BaseActivity implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {
	
	// 请求页的标识
	int pageIndex = 1;
	// 是否是下拉刷新的标记
	boolean isRefresh = false;
	
	MeListView mListView;
	List<TopContactsInfo> mList;
	TopContactsAdapter mAdapter;
	
	/**
	 * Shown only when the server reports status "0", meaning there are no entries.
	 */
	RelativeLayout llNullBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_contacts);
		initView();
	}

	private void initView() {
		showTitle("常用就诊人");
		showBackBtn(true);
		showLoadView(true);
		showRightIv(true, R.drawable.add);

		llNullBackground = (RelativeLayout) findViewById(R.id.ll_null_background);
		mListView = (MeListView) findViewById(R.id.lv_top_contacts_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<TopContactsInfo>();
		mAdapter = new TopContactsAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		ivRight.setOnClickListener(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume reloads page 1 after returning from the add or detail
		// screens.
		onRefresh();
	}

	/**
	 * 请求列表数据
	 */
	private void requestRegister(int page) {
		// 1.参数封装
		RequestParams params = new RequestParams();
		// Replies arrive as message 1 for this page number.
		params.addBodyParameter("userid", "" + info.getUserid() != null ? info.getUserid() : "");
		params.addBodyParameter("page", "" + page);

		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-portal.example/wap.php?op=myjzr", params, 1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				TopContactsInfo mTopContactsInfo = TopContactsInfo.parse(result);
				if (mTopContactsInfo != null) {
					String status = mTopContactsInfo.getStatus();
					// numpage is the total page count; null or empty counts as 0, which turns off
					// load-more below.
					int page = Integer.parseInt(mTopContactsInfo.getNumpage() != null && !"".equals(mTopContactsInfo.getNumpage()) ? mTopContactsInfo.getNumpage() : "0");
					if ("1".equals(status)) {

						List<TopContactsInfo> ls = mTopContactsInfo.getmTopContactsList();
						if (ls != null && !ls.isEmpty()) {
							// 数据处理
							if (pageIndex >= page) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// A refresh replaces the rows, while a load-more appends them; status
							// "1" with an empty list changes nothing.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(ls);
							llNullBackground.setVisibility(View.GONE);
							// 数据更新
							mAdapter.notifyDataSetChanged();
						}
					} else if ("0".equals(status)) {
						mList.clear();
						mListView.setPullLoadEnable(false);
						llNullBackground.setVisibility(View.VISIBLE);
						// 数据更新
						mAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showShort(TopContactsActivity.this, "网络请求失败");
				}
				break;

			case 2://异常

				// A failed load-more moves pageIndex back, so if page 3 fails the next load-more
				// asks for page 3 again.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShort(TopContactsActivity.this, "网络请求失败");
				break;
			default:
				break;
			}
			// Runs after every message so the pull indicators and the loading spinner always stop.
			stopListViewLoad();
			//隐藏加载圈
			ivLoading.setVisibility(View.GONE);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_right:
			// 跳转到添加页
			Intent addIntent = new Intent(this, TopContactsAddAndChangeActivity.class);
			// Passes flag "1" to TopContactsAddAndChangeActivity.
			addIntent.putExtra("flag", "1");
			startActivity(addIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 取出列表对象
		TopContactsInfo mTopContactsInfo = (TopContactsInfo) parent.getItemAtPosition(position);
		// 跳转到详情页
		Intent intent = new Intent(this, TopContactsLookActivity.class);
		// Each field is passed as a string extra to TopContactsLookActivity.
		intent.putExtra("name", "" + mTopContactsInfo.getName() != null ? mTopContactsInfo.getName() : "");
		intent.putExtra("idNumber", ""+mTopContactsInfo.getIdentity() != null ? mTopContactsInfo.getIdentity() : "");
		intent.putExtra("sex", "" + mTopContactsInfo.getSex() != null ? mTopContactsInfo.getSex() : "");
		intent.putExtra("age", "" + mTopContactsInfo.getAge() != null ? mTopContactsInfo.getAge() : "");
		intent.putExtra("mobile", "" + mTopContactsInfo.getMobile() != null ? mTopContactsInfo.getMobile() : "");
		
		intent.putExtra("type", "" + mTopContactsInfo.getType() != null ? mTopContactsInfo.getType() : "");
		intent.putExtra("id", "" + mTopContactsInfo.getId() != null ? mTopContactsInfo.getId() : "");
		startActivity(intent);
	}

	// 刷新
	@Override
	public void onRefresh() {
		isRefresh = true;
		// A refresh always restarts from page 1.
		pageIndex = 1;
		requestRegister(pageIndex);
	}

	// 加载
	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page is advanced before the request; case 2 in mHandler moves it back if the request
		// fails.
		pageIndex++;
		requestRegister(pageIndex);
	}

	/**
	 * 停止刷新或加载
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	
}
