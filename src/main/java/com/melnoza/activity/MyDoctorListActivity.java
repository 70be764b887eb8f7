/*
 * Shows the signed-in user's saved doctors as a paged list whose rows can be swiped. initView
 * builds the list and adapter, then requestRegister posts the user id and a page number. NetUtil
 * delivers the reply to mHandler as message 1 (a page of data) or 2 (failure), and pageIndex and
 * isRefresh decide whether that page replaces mList or extends it. Pull-to-refresh restarts at
 * page 1 and load-more advances pageIndex. Swiping a row shows one action; once the dialog
 * confirms it, requestCancelCollect posts and its reply comes back as message 48, where a "1"
 * status reloads page 1 as a refresh.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.adapter.MyDoctorListAdapter;
import com.melnoza.bean.MyDoctorListInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import renmevia.swipemenulistview.SwipeMenu;
import renmevia.swipemenulistview.SwipeMenuCreator;
import renmevia.swipemenulistview.SwipeMenuItem;
import renmevia.swipemenulistview.SwipeMenuListView;

/**
 * 我收藏的医生列表
 */
public class MyDoctorListActivity extends BaseActivity implements
		SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener,
		SwipeMenuListView.OnSwipeListener, MeListView.OnListLoadListener {
	SwipeMenuListView mListView;

	List<MyDoctorListInfo> mList;

	MyDoctorListAdapter mAdapter;

	MySharedPreferences sp;

	UserInfo mInfo;

	String userid;

	ImageView ivLoading;

	/**
	 * The 1-based page last requested; onLoadMore increments it before sending, while onRefresh
	 * and a successful cancel reset it to 1.
	 */
	int pageIndex = 1;

	/**
	 * When true, the next successful page clears mList before appending, so a refresh replaces the
	 * rows instead of duplicating them.
	 */
	boolean isRefresh = false;

	/**
	 * Made visible only for a status other than "1" or "-2"; no shown code hides it again.
	 */
	RelativeLayout llNullBackground;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Runs on the thread that created the activity, so it can touch views directly; what 1 and
		// 48 carry the raw reply string in obj.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				MyDoctorListInfo myDoctorInfo = MyDoctorListInfo.parse(result);

				if (myDoctorInfo != null) {
					String status = myDoctorInfo.getStatus();
					// An empty page count is treated as "0"; for example, numy "3" with pageIndex
					// 3 gives 3 >= 3 and disables load-more, while pageIndex 2 leaves it enabled.
					int totalPages = Integer
							.parseInt(!"".equals(myDoctorInfo.getNumy()) ? myDoctorInfo
									.getNumy() : "0");
					if ("1".equals(status)) {
						List<MyDoctorListInfo> historyList = myDoctorInfo
								.getmMyDoctorListList();

						// A "1" reply with an empty page changes nothing: the rows, adapter and
						// load-more flag keep their previous state.
						if (historyList != null && !historyList.isEmpty()) {
							if (pageIndex >= totalPages)
								mListView.setPullLoadEnable(false);
							else {
								mListView.setPullLoadEnable(true);
							}
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else if ("-2".equals(status)) {
						mList.clear();
						mAdapter.notifyDataSetChanged();
						ToastUtils.showShort(MyDoctorListActivity.this,
								"您还没有收藏医生");
					} else {

						mListView.setPullLoadEnable(false);

						llNullBackground.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtils.showShort(MyDoctorListActivity.this, "网络请求失败");
				}
				break;
			case 2:
				ToastUtils.showShort(MyDoctorListActivity.this, "网络请求失败");
				break;
			// 48 is the reply code that requestCancelCollect passes to NetUtil.
			case 48: // 取消收藏
				String resultthree = (String) msg.obj;
				String status = StatusInfo.parse(resultthree);
				if (status.equals("1")) {
					ToastUtils.showShort(MyDoctorListActivity.this, "您已经取消收藏！");
					// Reloads from page 1 as a refresh, so the removed doctor drops out and paging
					// starts over.
					pageIndex = 1;
					isRefresh = true;
					requestRegister(1);
				}
				break;
			default:
				break;
			}
			// Runs for every message code, so the pull indicators and the spinner end even after a
			// failure.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_doctor_list);
		initView();
	}

	private void initView() {
		showTitle("我的医生");
		showBackBtn(true);
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored user id of "-1" is turned into an empty string, and that empty id is what the
		// requests then send.
		userid = (!"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "");
		llNullBackground = (RelativeLayout) findViewById(R.id.ll_null_background);
		mListView = (SwipeMenuListView) findViewById(R.id.lv_my_doctor_listview);
		mList = new ArrayList<MyDoctorListInfo>();
		mAdapter = new MyDoctorListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		initSwipeMenuCreator();
		mListView.setOnItemClickListener(this);
		mListView.setOnSwipeListener(this);
		mListView.setOnMenuItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnListLoadListener(this);
		this.ivLoading = ((ImageView) findViewById(R.id.iv_loading));
		this.ivLoading.setImageResource(R.drawable.image_loading_progress);
		requestRegister(1);
	}

	private void requestRegister(int page) {
		this.ivLoading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + userid);
		params.addBodyParameter("page", "" + page);
		// The reply reaches mHandler with what = 1.
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=mydoclist", params,
				1);
	}

	// 请求取消收藏
	private void requestCancelCollect(String userid) {
		RequestParams params = new RequestParams();
		// "id" carries the signed-in user, and "userid" carries the doctor's yid that was passed
		// in; that parameter hides the field of the same name.
		params.addBodyParameter("id", ""
				+ (!"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "")); // 用户id
		params.addBodyParameter("userid", "" + userid); // 医生id

		// No spinner is shown here, but the handler still hides it when the 48 reply arrives.
		NetUtil.sendRequest(mHandler, 48, "http://www.clinic.example/wap.php?op=myupdoc",
				params, 1);
	}

	private void initSwipeMenuCreator() {
		// create a menu creator and set it to ListView
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The only menu item, so it has index 0, which onMenuItemClick maps to the
				// confirmation dialog.
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.yellowa);
				openItem.setWidth(dp2px(90));
				openItem.setTitle("取消收藏");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

			}
		};
		// set creator
		mListView.setMenuCreator(creator);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// position indexes mList directly; a missing yid becomes "" and is still passed on to the
		// dialog.
		MyDoctorListInfo mInfo = mList.get(position);
		String fid = "" ;
		if (mInfo.getYid() != null) {
			fid = mInfo.getYid();
		}
		switch (index) {
		case 0:
			showDialog(fid);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		MyDoctorListInfo mInfo = (MyDoctorListInfo) parent
				.getItemAtPosition(position);

		Intent intent = new Intent(this, BigDoctorDetailsActivity.class);
		// The doctor's yid and statuss go to the details screen, with null turned into "".
		intent.putExtra("yid", mInfo.getYid() != null ? mInfo.getYid() : "");// 某个医生的id
		intent.putExtra("statuss",
				mInfo.getStatuss() != null ? mInfo.getStatuss() : "");// 在线状态
		startActivity(intent);

	}

	@Override
	public void onSwipeStart(int position) {
		// swipe start
	}

	@Override
	public void onSwipeEnd(int position) {
		// swipe end
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels and truncates the result; at density 2.0,
		// 90 dp gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void showDialog(final String fid) {
		SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您确定要取消收藏吗？");
		dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the positive button sends the cancel request; fid is final so this
						// listener can capture it.
						requestCancelCollect(fid);
					}
				});

		dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialog.show(true, false);

	}

	@Override
	public void onLoadMore() {
		// Appends the next page, because isRefresh stays false.
		isRefresh = false;
		pageIndex++;
		requestRegister(pageIndex);
	}

	@Override
	public void onRefresh() {
		// Starts again from page 1, and the reply will clear the old rows.
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
