/*
 * Shows the signed-in user's collected videos as a paged, pull-to-refresh list whose rows can be
 * swiped to remove them from the collection. initView builds the adapter over the shared mList and
 * asks for page 1. NetUtil replies come back to mHandler tagged 49 (a list page) or 50 (a cancel
 * result). onRefresh and onLoadMore set pageIndex and isRefresh before each request, and the
 * handler reads them to decide whether to replace or append rows and whether load-more stays on. A
 * swipe opens a confirm dialog that sends the cancel request, and a successful cancel reloads from
 * page 1; tapping a row opens VideoDetailsActivity.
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
import com.melnoza.activity.VideoDetailsActivity;
import com.melnoza.adapter.MyCollectVideoAdapter;
import com.melnoza.bean.MyCollectVideoInfo;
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
 * 我的收藏视频页页面
 * 
 */
public class MyCollectVideoFragment extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener,  AdapterView.OnItemClickListener, MeListView.OnListLoadListener{
	
	/**
	 * Swipe-menu list that also reports pull-refresh and load-more through the OnListLoadListener
	 * this class implements.
	 */
	SwipeMenuListView mListView;
	/**
	 * Backing rows for mAdapter; the handler only mutates this instance in place with clear and
	 * addAll, then calls notifyDataSetChanged.
	 */
	List<MyCollectVideoInfo> mList;
	MyCollectVideoAdapter mAdapter;
	MySharedPreferences sp;
	UserInfo mInfo;
	RelativeLayout llNullBackground;
	
	String userid;
	/**
	 * Page last requested: 1 at start, reset to 1 on refresh and after a successful cancel, and
	 * incremented before each load-more.
	 */
	int pageIndex = 1;
	// 是否刷新列表
	boolean isRefresh = false;
	/**
	 * Made visible by each list request and hidden at the end of every handled message.
	 */
	ImageView ivLoading;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_collect_video, null);
		initView(v);
		return v;
	}
	
	// 初始化页面
		private void initView(View v){
			showLoadView(true, v);
			sp = MySharedPreferences.getMySharedPreferences(getActivity());
			mInfo = sp.getUserInfo();
			userid = mInfo.getUserid()!="-1"?mInfo.getUserid(): "";
			llNullBackground = (RelativeLayout) v.findViewById(R.id.ll_null_background);
			mListView = (SwipeMenuListView) v.findViewById(R.id.lv_fragment_my_collect_video_list);
			mList = new ArrayList<MyCollectVideoInfo>();
			mAdapter = new MyCollectVideoAdapter(getActivity(), mList);
			mListView.setAdapter(mAdapter);
			initSwipeMenuCreator(); 
			mListView.setOnItemClickListener(this);
			mListView.setOnSwipeListener(this);
			mListView.setOnMenuItemClickListener(this);
			
			// 可以下拉刷新，上拉加载先关闭
			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(false);
			
			mListView.setOnItemClickListener(this);
			mListView.setOnListLoadListener(this);
			ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
			ivLoading.setImageResource(R.drawable.image_loading_progress);
			
			// First load: pageIndex is already 1 and isRefresh is false, so page 1 is appended to
			// the empty list.
			requestRegister(1);
		}
		
		/**
		 * 视频收藏页网络请求
		 * 
		 * @param page
		 *            页数 默认为1
		 */
		private void requestRegister(int page) {
			ivLoading.setVisibility(View.VISIBLE);
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", ""+userid);
			params.addBodyParameter("newsid", "4");
			params.addBodyParameter("page", ""+page);
			// Code 49 tags the reply so case 49 of mHandler parses it as a collected-video page.
			NetUtil.sendRequest(mHandler, 49, "http://www.clinic-portal.example/wap.php?op=mynewslist", params, 1);
		}
		
		/**
		 * 取消收藏网络请求
		 * 
		 * @param fid
		 *            收藏的视频id
		 */
		private void requestCancelCollect(String fid) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", ""+(mInfo.getUserid() != null ? mInfo.getUserid() : ""));
			params.addBodyParameter("userid", ""+fid);
			// The reply arrives under code 50, which reloads the list from page 1 when the status
			// is 1.
			NetUtil.sendRequest(mHandler, 50,
					"http://www.clinic-portal.example/wap.php?op=myupdoc", params, 1);
		}
		
		
		// 初始化侧滑删除
		private void initSwipeMenuCreator() {
			// The creator adds a single item, so onMenuItemClick only receives index 0 from this
			// menu.
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(
							getActivity().getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
							37)));
					// set item width
					openItem.setWidth(dp2px(90));
					// set item title
					openItem.setTitle("取消收藏");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);
				}
			};
			// set creator
			mListView.setMenuCreator(creator);
		}
		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			// position indexes mList directly, and this local mInfo hides the UserInfo field
			// inside this method.
			MyCollectVideoInfo mInfo = mList.get(position);
			// A null fid is passed on as an empty string.
			String fid = "";
			if(mInfo.getFid()!=null)
				fid = mInfo.getFid();
			switch (index) {
			case 0:
				showDialog(fid);
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row is resolved through the AdapterView with getItemAtPosition rather than by
			// indexing mList.
			MyCollectVideoInfo mInfo = (MyCollectVideoInfo) parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(),VideoDetailsActivity.class);
			// Each extra falls back to an empty string, so the detail screen always receives
			// non-null values.
			intent.putExtra("id", mInfo.getFid()!=null? mInfo.getFid():"");
			intent.putExtra("title", mInfo.getTitle()!=null? mInfo.getTitle():"");
			intent.putExtra("statuss", mInfo.getStatuss()!=null? mInfo.getStatuss():"");
			startActivity(intent);
		}

		@Override
		public void onSwipeStart(int position) {
			
		}

		@Override
		public void onSwipeEnd(int position) {
			
		}    

	private int dp2px(int dp) {
		// applyDimension multiplies dp by the display density and the cast truncates; for example,
		// 90 dp at density 1.33 gives 119.7, which becomes 119.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * 显示取消收藏的Dialog
	 */
	private void showDialog(final String fid) {
		SelectDialog dialog = new SelectDialog(getActivity(), R.style.Dialog);// 创建Dialog并设置样式主题
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您确定要取消收藏吗？");
		// Confirming dismisses the dialog and then sends the cancel request for the captured fid;
		// the negative button only dismisses.
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {// 设置确定按钮

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						requestCancelCollect(fid);
					}
				});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {// 设置取消按钮

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show(true, false);
	}
	
	/**
	 * 异步消息处理机制
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 收藏视频列表网络请求
			case 49:
				String result = (String) msg.obj;				
				MyCollectVideoInfo newsInfo = MyCollectVideoInfo.parse(result);
				if (newsInfo != null) {
					String status = newsInfo.getStatus();
					// An empty numpage counts as 0 pages, which turns load-more off after any
					// non-empty page.
					int totalPages = Integer.parseInt(!"".equals(newsInfo.getNumpage())?newsInfo.getNumpage():"0");
					if ("1".equals(status)) {
						List<MyCollectVideoInfo> historyList = newsInfo.getmMyCollectVideoList();
						// A status-1 reply with no rows leaves the list and the load-more setting
						// unchanged.
						if (historyList != null && !historyList.isEmpty()) {

							// Example: pageIndex 1 with totalPages 3 keeps load-more on; after two
							// load-mores pageIndex 3 ≥ 3 turns it off.
							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// A refresh, including the reload after a cancel, replaces the rows;
							// load-more appends them.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else if ("0".equals(status)) {
						// Status 0 empties the list but keeps the current load-more setting.
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}else if("-98".equals(status)){
						
						// Status -98 is the empty-collection case: it shows the background, clears
						// the rows, turns off paging and shows a toast.
						llNullBackground.setVisibility(View.VISIBLE);
						mList.clear();
						mAdapter.notifyDataSetChanged();
						mListView.setPullLoadEnable(false);
						ToastUtils.showShort(getActivity(), "您还没有收藏视频");
					}
				} else {
					ToastUtils.showShort(getActivity(), "网络请求失败");
				}
				break;
			// 取消收藏网络请求
			case 50:
				String resultthree = (String) msg.obj;
				String status = StatusInfo.parse(resultthree);
				// Only status 1 triggers the reload; any other status just ends the loading state
				// below.
				if (status.equals("1")) {
					ToastUtils.showShort(getActivity(), "您已经取消收藏！");
					isRefresh = true;
					pageIndex = 1;
					// With isRefresh set and page 1 requested, the list is rebuilt from the
					// server's first page.
					requestRegister(pageIndex);
				}
				break;
			// A message with code 2 only shows the request-failed toast.
			case 2:
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			}
			// Runs for every message, unknown codes included, so both list animations stop and the
			// loading image is hidden.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};

		@Override
		public void onLoadMore() {
			// 设置为非刷新
			isRefresh = false;
			// Incremented before the request so the handler compares the page just asked for with
			// totalPages.
			pageIndex++;
			requestRegister(pageIndex);
		}

		@Override
		public void onRefresh() {
			isRefresh = true;
			pageIndex = 1;
			requestRegister(pageIndex);
		}
		
		// 等待动画停止
		private void stopListViewLoad() {
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
}
