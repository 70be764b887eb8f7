/*
 * Lists the signed-in user's registrations page by page and opens a detail screen for a tapped
 * row. onCreate and onResume both ask for page 1, and pull-to-load asks for the next page. Each
 * request posts its reply to mHandler with what 1 on success or 2 on failure. The handler parses
 * the reply, replaces or appends rows in the shared mList behind the adapter, turns load-more on
 * or off from the server page count, and always stops the list's spinners. pageIndex and isRefresh
 * are set before each request and read when its reply arrives, so they describe the latest
 * request.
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
import com.melnoza.adapter.MyReservationAdapter;
import com.melnoza.bean.MyReservationInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的挂号
 */
public class MyReservationActivity extends BaseActivity implements
		MeListView.OnListLoadListener, AdapterView.OnItemClickListener {

	/**
	 * Rows shown by the adapter; this same instance is changed in place, so notifyDataSetChanged
	 * is enough to redraw.
	 */
	List<MyReservationInfo> mList;
	MyReservationAdapter mAdapter;
	MeListView mListView;
	RelativeLayout llNullBackground;

	/**
	 * Page of the latest request, starting at 1; rolled back when a load-more fails so the next
	 * pull retries the same page.
	 */
	int pageIndex = 1;
	/**
	 * True when the latest request replaces the list (refresh), false when it appends (load more).
	 */
	boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 whenever the screen comes back, e.g. after a cancel in the detail screen;
		// with initView this means two page-1 requests on first launch.
		onRefresh();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 解析
			case 1:
				String result = (String) msg.obj;
				MyReservationInfo myReservationInfo = MyReservationInfo
						.parse(result);
				if (myReservationInfo != null) {
					String status = myReservationInfo.getStatus();
					// An empty page count becomes 0, so with totalPages 0 any pageIndex of 1 or
					// more turns load-more off.
					int totalPages = Integer
							.parseInt(!"".equals(myReservationInfo.getNumpage()) ? myReservationInfo
									.getNumpage() : "0");
					if ("1".equals(status)) {
						List<MyReservationInfo> historyList = myReservationInfo
								.getmMyReservationList();
						if (historyList != null && !historyList.isEmpty()) {
							// Example: totalPages 3 and pageIndex 3 turns load-more off; pageIndex
							// 2 keeps it on.
							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// Clearing only once the new page has arrived keeps the old rows
							// visible while a refresh is running.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// Any status other than "1" is shown as no records, with the empty
						// background view.
						mListView.setPullLoadEnable(false);
						llNullBackground.setVisibility(View.VISIBLE);
					}
				} else {
					// 没有解析到数据
					ToastUtils.showShort(MyReservationActivity.this, "网络请求失败");
				}
				break;
			case 2:
				// Undoes the increment from onLoadMore so page numbers are not skipped; refreshes
				// always ask for page 1 and need no rollback.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShort(MyReservationActivity.this, "网络请求失败");
				break;
			}
			// Runs for every message, success or failure, so the pull header and footer stop
			// spinning.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};

	private void initView() {
		showTitle("我的挂号（预约）");
		showBackBtn(true);
		showLoadView(true);

		llNullBackground = (RelativeLayout) findViewById(R.id.ll_null_background);

		mListView = (MeListView) findViewById(R.id.lv_activity_my_reservation_list);

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);

		mList = new ArrayList<MyReservationInfo>();
		mAdapter = new MyReservationAdapter(this, mList);
		mListView.setAdapter(mAdapter);

		// Fetches page 1 without setting isRefresh; the reply is appended to the still-empty list.
		requestRegister(1);
	}

	private void requestRegister(int page) {
		RequestParams params = new RequestParams();
		// A missing user id is sent as an empty string instead of being left out.
		params.addBodyParameter("userid", info.getUserid() != null ? info
				.getUserid() : "");
		params.addBodyParameter("page", "" + page);
		NetUtil.sendRequest(mHandler, 1,
				"http://www.app-host.example/wap.php?op=myreg", params, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each null field below is replaced by "", so the detail screen always gets non-null
		// extras.
		MyReservationInfo mInfo = (MyReservationInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(this, MyReservationDetailsActivity.class);
		intent.putExtra("jname", mInfo.getJname() != null ? mInfo
				.getJname() : "");
		intent.putExtra("jmobile", mInfo.getMobile() != null ? mInfo
				.getMobile() : "");
		intent.putExtra("time", mInfo.getCreateday() != null ? mInfo
				.getCreateday() : "");
		intent.putExtra("docname", mInfo.getYname() != null ? mInfo
				.getYname() : "");
		intent.putExtra("hosname", mInfo.getYyname() != null ? mInfo
				.getYyname() : "");
		intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
		intent.putExtra("catname", mInfo.getCatname() != null ? mInfo
				.getCatname() : "");
		intent.putExtra("yid", mInfo.getYid() != null ? mInfo.getYid()
				: "");

		String issms = "";
		if (mInfo.getIsSMS() != null) {
			issms = mInfo.getIsSMS();
		}
		String ischeck = "";
		if (mInfo.getIscheck() != null) {
			ischeck = mInfo.getIscheck();
		}
		// The detail screen gets the derived button mode, not the raw flags.
		String tvType = isSMSreturn(issms, ischeck);
		if (tvType == null) {
			tvType = "";
		}
		// 查看详情页面是否显示“取消预约按钮”,将是否 isSMS 代入
		intent.putExtra("isSMS", tvType);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Maps the two server flags to a button mode: isSms "0" with ischeck "0" gives "0" (cancel),
	 * isSms "0" with any other ischeck gives "1" (evaluate), any other isSms gives "99" (no
	 * cancel). Empty strings from onItemClick fall into the last two branches.
	 */
	private String isSMSreturn(String isSms, String ischeck) {
		String s = "";
		if ("0".equals(isSms)) {
			if ("0".equals(ischeck)) {
				// 预约成功，取消预约
				s = "0";
			} else {
				// 预约成功，我要填写就诊意见按钮
				s = "1";
			}
		} else {
			// 无需取消预约
			s = "99";
		}
		return s;
	}
}
