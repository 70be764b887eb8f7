/*
 * Shows one consultation room: the description passed in the launching Intent fills the intro
 * text, and a POST to the room-status endpoint fills a grid with ConsulAPPlyForInfo entries.
 * onCreate reads all extras first, then initview wires the views, adapter and listeners before it
 * sends the request, so the handler's reply always finds mList and mAdapter ready. Tapping a grid
 * entry opens BigDoctorDetailsActivity for it, and the submit button opens ConsulFreeInquiry with
 * the room id and title.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.ConsulApplyForAdapter;
import com.melnoza.bean.ConsulAPPlyForInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivityConsulStatus extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	ImageView mImageTitle;
	TextView mIntroduce;
	Button btSubmit;
	GridView mGridview;
	ConsulApplyForAdapter mAdapter;
	/**
	 * Backing list shared by reference with mAdapter; the shown code only ever appends to it, so a
	 * reply adds rows after any already shown.
	 */
	List<ConsulAPPlyForInfo> mList;

	UserInfo mInfo;
	MySharedPreferences sp;
	String hzsid,userid,title,content,datetime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consul_state_notice);
		hzsid = getIntent().getStringExtra("hzsid");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("description");
		datetime = getIntent().getStringExtra("datetime");
		initview();
	}

	public void initview(){
		showBackBtn(true);
		showTitle("会诊室");
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored userid of "-1" is sent as an empty string, so "-1" becomes "" in the request
		// body.
		userid = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";

		mImageTitle = (ImageView) findViewById(R.id.fragment_consul_image);
		mIntroduce = (TextView) findViewById(R.id.fragment_consul_introduce);
		btSubmit = (Button) findViewById(R.id.btn_fragment_consul_submits);
		mGridview = (GridView) findViewById(R.id.consul_apply_for_gv);
		mList = new ArrayList<ConsulAPPlyForInfo>();
		mAdapter = new ConsulApplyForAdapter(this,mList);
		mGridview.setAdapter(mAdapter);
		mGridview.setOnItemClickListener(this);
		btSubmit.setOnClickListener(this);
		// setdata runs before requeststatus so the intro text is visible while the network reply
		// is still pending.
		setdata();
		requeststatus();
	}

	public void setdata(){
		mIntroduce.setText(content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the adapter's item at the tapped position; a null yid or statuss is forwarded as
		// an empty string, so the next screen always receives both extras.
		ConsulAPPlyForInfo mInfo = (ConsulAPPlyForInfo)(parent.getItemAtPosition(position));
		Intent intent = new Intent(this, BigDoctorDetailsActivity.class);
		intent.putExtra("yid", mInfo.getYid()!=null ? mInfo.getYid() : "");
		intent.putExtra("statuss", mInfo.getStatuss()!=null ? mInfo.getStatuss() : "");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fragment_consul_submits:
			Intent freeinquiryintent = new Intent(this,
					ConsulFreeInquiry.class);
			freeinquiryintent.putExtra("title",title );
			freeinquiryintent.putExtra("hzsid",hzsid);
			startActivity(freeinquiryintent);
			break;

		default:
			break;
		}
	}

	private void requeststatus() {
		RequestParams params = new RequestParams();// 填入所有需要的文本
		// Prefixing with "" turns a null hzsid into the text "null" rather than failing while the
		// body is built.
		params.addBodyParameter("hzsid", "" + hzsid);
		params.addBodyParameter("userid", "" + userid);
		// The reply is posted to mHandler with what 130, the case handled below.
		NetUtil.sendRequest(mHandler, 130,
				"http://www.clinic-portal.example/index.php?m=member&c=member_hzs&a=hzzt",
				params, 1);
	}
	/** 网络访问逻辑 **/
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 130:
				/** 解析会诊状态 */
				String result = (String) msg.obj;
				ConsulAPPlyForInfo consulinfo = ConsulAPPlyForInfo.parse(result);
				if (consulinfo != null) {
					String status = consulinfo.getStatus();
					// Only status "1" adds rows; any other status leaves the grid unchanged and
					// shows no message, while a reply that fails to parse shows the failure toast.
					if ("1".equals(status)) {
						List<ConsulAPPlyForInfo> historyList = consulinfo.getmConsulAPPlyForInfo();
						if (historyList != null && !historyList.isEmpty()) {
							// notifyDataSetChanged is needed because the adapter holds mList by
							// reference and only redraws after being told of the in-place add.
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastUtils.showShort(ActivityConsulStatus.this, "网络请求失败");
				}
				break;

			case 2:
				/** 请求失败 */
				ToastUtils.showShort(ActivityConsulStatus.this, "网络请求失败");
				break;
			}

		};
	};
}
