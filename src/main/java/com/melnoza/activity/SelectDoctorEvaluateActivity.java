/*
 * Lists the doctors available for evaluation under the record given by the "id" extra, and passes
 * the chosen one on to DoctorEvaluateActivity. initView binds an empty list to the adapter and
 * immediately calls requestRegister, whose reply arrives in mHandler. Parsed rows are appended to
 * the shared mList and the adapter is notified. Tapping a row forwards its yid, username and wtid
 * and closes this screen, and a "-2" status also closes it.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.melnoza.R;
import com.melnoza.adapter.SelectDoctorEvaluateAdapter;
import com.melnoza.bean.SelectDoctorEvaluateInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MyListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择评价医生
 */
public class SelectDoctorEvaluateActivity extends BaseActivity implements
												AdapterView.OnItemClickListener {
	MyListView mListView;
	SelectDoctorEvaluateAdapter mAdapter;
	/**
	 * Shared with mAdapter by reference; it is changed in place and then notifyDataSetChanged is
	 * called so the adapter picks up the new rows.
	 */
	List<SelectDoctorEvaluateInfo> mList;
	/**
	 * When true, the next non-empty successful reply replaces the list contents instead of
	 * appending to them.
	 */
	boolean isRefresh = false;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_doctor_evaluate);

		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		showTitle("选择评价医生");
		showBackBtn(true);
		mListView = (MyListView) findViewById(R.id.lv_select_doctor_evaluate_list);

		mList = new ArrayList<SelectDoctorEvaluateInfo>();
		mAdapter = new SelectDoctorEvaluateAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		requestRegister();
	}

	private void requestRegister() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "" + id);

		// The what-code 1 matches the reply branch of mHandler.
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-portal.example/wap.php?op=mydocnum", params, 1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// A null parse result is treated as a network failure and gets the same toast as
				// message 2.
				SelectDoctorEvaluateInfo myDoctorInfo = SelectDoctorEvaluateInfo.parse(result);
				if (myDoctorInfo != null) {
					String status = myDoctorInfo.getStatus();
					if ("1".equals(status)) {
						List<SelectDoctorEvaluateInfo> historyList = myDoctorInfo.getmSelectDoctorEvaluateList();
						// A missing or empty list leaves the current rows untouched, so a "1"
						// status with no rows changes nothing and shows no message.
						if ((historyList != null) && (!historyList.isEmpty())) {
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else if("-2".equals(status)){
						// Status "-2" shows a toast and closes the screen; any status other than
						// "1" or "-2" falls through with no feedback.
						ToastUtils.showShort(SelectDoctorEvaluateActivity.this, "还没有医生可以评价！");
						finish();
					}
				} else {
					ToastUtils.showShort(SelectDoctorEvaluateActivity.this, "网络请求失败");
				}

				break;
			case 2:
				ToastUtils.showShort(SelectDoctorEvaluateActivity.this, "网络请求失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up through the parent view rather than mList, so the position is
		// resolved by the view's own adapter.
		SelectDoctorEvaluateInfo mInfo = (SelectDoctorEvaluateInfo) parent
				.getItemAtPosition(position);
		if (mInfo != null) {
			Intent mIntent = new Intent(SelectDoctorEvaluateActivity.this,
					DoctorEvaluateActivity.class);
			// Null fields become empty strings so the next screen never gets null extras; finish()
			// afterwards means going back skips this list.
			mIntent.putExtra("yid", mInfo.getYid() != null ? mInfo.getYid() : "");
			mIntent.putExtra("docname", mInfo.getUsername() != null ? mInfo.getUsername() : "");
			mIntent.putExtra("wtid", mInfo.getWtid() != null ? mInfo.getWtid() : "");
			startActivity(mIntent);
			finish();
		}
	}
}
