/*
 * Lists the signed-in user's collected items for category 3 in a swipe-menu list, with paging,
 * opening a row, and removal after confirmation. initView wires the list and loads page 1. Page
 * requests reply to mHandler under code 49 and removals under code 50, and the handler either
 * merges the page into mList or reloads from page 1. pageIndex and isRefresh carry the paging
 * state from the pull callbacks to the reply, so they are always set before requestRegister is
 * called. Every message finishes by closing the pull indicators and the spinner.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.activity.SpecialDetailsActivity;
import com.melnoza.adapter.MyCollectSpecialAdapter;
import com.melnoza.bean.MyCollectSpecialInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseFragment;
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
 * Implements the swipe, row-tap, menu-click and pull-load callbacks itself, so all list events
 * arrive here.
 */
public class MyCollectSpecialFragment extends BaseFragment implements
		SwipeMenuListView.OnSwipeListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener ,MeListView.OnListLoadListener{
	SwipeMenuListView mListView;
	List<MyCollectSpecialInfo> mList;
	MyCollectSpecialAdapter mAdapter;
	RelativeLayout llNullBackground;
	ImageView ivLoading;
	MySharedPreferences sp;

	UserInfo mInfo;
	String userid;
	/**
	 * Current page, counted from 1. It is reset to 1 by refresh or a successful cancel and raised
	 * by load-more before the request is sent.
	 */
	int pageIndex = 1;
	/**
	 * When true, the next page reply clears the list before adding rows; when false, the reply
	 * appends them.
	 */
	boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_special_news, null);
		initView(v);

		return v;
	}

	private void initView(View v) {
		showLoadView(true,v);
		sp = MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo = sp.getUserInfo();
		userid = mInfo.getUserid() != "-1" ? mInfo.getUserid() : "";
		llNullBackground = (RelativeLayout) v
				.findViewById(R.id.ll_null_background);
		mListView = (SwipeMenuListView) v
				.findViewById(R.id.lv_fragment_my_special_news_list);
		mList = new ArrayList<MyCollectSpecialInfo>();
		// mList is shared with the adapter; every change to it is followed by
		// notifyDataSetChanged.
		mAdapter = new MyCollectSpecialAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		initSwipeMenuCreator();
		mListView.setOnItemClickListener(this);
		mListView.setOnSwipeListener(this);
		mListView.setOnMenuItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a page reply shows that more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnListLoadListener(this);
		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		// pageIndex is already 1 and isRefresh false here, so the first reply fills the empty
		// list.
		requestRegister(1);
	}

	/**
	 * Shows the spinner and posts userid, category 3 and the page number. The reply arrives under
	 * code 49 with the response string in obj.
	 */
	private void requestRegister(int page) {
		ivLoading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", (userid) + "");
		params.addBodyParameter("newsid", "3");
		params.addBodyParameter("page", page + "");
		NetUtil.sendRequest(mHandler, 49,
				"http://www.clinic-app.example/wap.php?op=mynewslist", params, 1);
	}

	/**
	 * Posts the removal for a row's fid, without the catid that the page request carries. Its
	 * reply arrives under code 50.
	 */
	private void requestCancelCollect(String fid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id",
				(info.getUserid() != null ? info.getUserid() : "") + "");
		params.addBodyParameter("userid", (fid) + "");
		NetUtil.sendRequest(mHandler, 50,
				"http://www.clinic-app.example/wap.php?op=myupdoc", params, 1);
	}

	private void initSwipeMenuCreator() {
		// 设置滑动创建器——菜单样式
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				/** "取消收藏"菜单 */
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));

				// The dp value is converted to pixels; for example, 90dp is 270px at density 3.0.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("取消收藏");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};

		mListView.setMenuCreator(creator);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The menu position is used directly as an index into mList, and a null fid becomes an
		// empty string.
		MyCollectSpecialInfo mInfo = mList.get(position);
		String fid = mInfo.getFid() != null ? mInfo.getFid() : "";
		switch (index) {
		// The creator adds a single menu item, so index 0 is the only case.
		case 0:
			// 删除收藏
			showDialog(fid);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Resolves the row through the parent adapter and passes its fid, title and statuss to the
		// detail screen, with each null replaced by an empty string.
		MyCollectSpecialInfo mInfo = (MyCollectSpecialInfo) parent
				.getItemAtPosition(position);
		
		Intent intent = new Intent(getActivity(), SpecialDetailsActivity.class);
		intent.putExtra("id", mInfo.getFid() != null ? mInfo.getFid() : "");
		intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
		intent.putExtra("statuss", mInfo.getStatuss() != null ? mInfo.getStatuss() : "");
		startActivity(intent);
	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {

	}

	/**
	 * Runs on the looper of the thread that builds the fragment, which lets it update views
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 49:// 专题列表
				String result = (String) msg.obj;
				MyCollectSpecialInfo newsInfo = MyCollectSpecialInfo.parse(result);
				if (newsInfo != null) {
					String status = newsInfo.getStatus();
					// An empty numpage is treated as 0, and a null or non-numeric value throws.
					// For example, totalPages 2 with pageIndex 1 keeps load-more on, and pageIndex
					// 2 turns it off.
					int totalPages = Integer.parseInt(!"".equals(newsInfo.getNumpage()) ? newsInfo
							.getNumpage() : "0");
					if ("1".equals(status)) {
						List<MyCollectSpecialInfo> historyList = newsInfo.getmMyCollectNewsList();
						// A successful reply with an empty list changes neither the rows nor the
						// load-more flag.
						if (historyList != null && !historyList.isEmpty()) {
							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// Clearing at reply time keeps the previous rows on screen until the
							// new page arrives.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else if ("0".equals(status)) {
						mList.clear();
						mAdapter.notifyDataSetChanged();
					} else if ("-98".equals(status)) {
						llNullBackground.setVisibility(View.VISIBLE);
						mList.clear();
						mAdapter.notifyDataSetChanged();
						mListView.setPullLoadEnable(false);
						ToastUtils.showShort(getActivity(), "您还没有收藏专题");
					}
				} else {
					ToastUtils.showShort(getActivity(), "网络请求失败");
				}
				break;
			case 50:// 取消收藏
				String resultthree = (String) msg.obj;
				String str = StatusInfo.parse(resultthree);
				// Any status other than "1" skips the reload and goes straight to cleanup.
				if (str.equals("1")) {
					ToastUtils.showShort(getActivity(), "您已经取消收藏！");
					// The reload replaces the list from page 1, so the removed row disappears
					// along with any later pages already loaded.
					isRefresh = true;
					pageIndex = 1;
					requestRegister(1);
				}
				break;
			case 2:// 请求失败
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			default:
				break;
			}
			// Always runs after the switch, so indicators stop even for unknown codes. After a
			// successful cancel, it also hides the spinner that the reload has just shown.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}

	};

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Only the confirm button sends the removal; the cancel button just dismisses the dialog.
	 */
	private void showDialog(final String fid) {
		final SelectDialog dialog = new SelectDialog(getActivity(),
				R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您确定要取消收藏吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestCancelCollect(fid);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show(true, false);
	}

	/**
	 * Moves to the next page and appends its rows; for example, pageIndex 2 becomes 3.
	 */
	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestRegister(pageIndex);

	}

	/**
	 * Starts again from page 1 and sets isRefresh so the reply replaces all rows.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);

	}
	
	/**
	 * Stops refresh and load-more together, whichever gesture started the request.
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
