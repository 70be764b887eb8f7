/*
 * Shows the forum threads the signed-in user has saved as favorites, in a paged, pull-to-refresh
 * list. initview builds the adapter over the shared mList and requests page 1, and replies come
 * back to mHandler under code 89. onRefresh and onLoadMore set pageIndex and isRefresh before each
 * request, and the handler reads them to decide replace or append and whether load-more stays on.
 * Tapping a row opens FriendsListDetails for that thread.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melnoza.R;
import com.melnoza.activity.FriendsListDetails;
import com.melnoza.adapter.MyFriendsPublicAdapter;
import com.melnoza.bean.MyFriendsHelpPublicInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的帖子
 * 
 */
public class MyFriendsThreeFragment2 extends Fragment implements
		MeListView.OnListLoadListener {
	MeListView mListView;
	MySharedPreferences sp;
	UserInfo mInfo;
	String userid;
	List<MyFriendsHelpPublicInfo> mList;
	MyFriendsPublicAdapter mAdapter;
	/**
	 * Page last requested: reset to 1 by refresh and incremented before each load-more.
	 */
	int pageIndex = 1;

	// 是否刷新列表
	boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_friends_three, null);
		initview(v);
		return v;
	}

	public void initview(View v) {
		sp = MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo = sp.getUserInfo();
		userid = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
		// Writes the resolved userid to the log at error level under the tag TAG.
		Log.e("TAG", userid);
		mListView = (MeListView) v.findViewById(R.id.fragment_three_listview);
		mListView.setPullRefreshEnable(true);
		// Load-more starts on; the first successful reply decides whether it stays on.
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), FriendsListDetails.class);
				// The position is shifted down by one before indexing mList, so position 1 maps to
				// the first entry.
				String mid = mList.get(position-1).getId();
				String type = "1";
				// Only the thread id and type 1 are passed to the detail screen.
				intent.putExtra("tid",mid);
				intent.putExtra("type",type);
				startActivity(intent);
			}
		});
		mList = new ArrayList<MyFriendsHelpPublicInfo>();
		mAdapter = new MyFriendsPublicAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		// 网络请求
		requestFriendsHot(1);
	}

	private void requestFriendsHot(int page) {
		
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("page",""+page);
		// Code 89 routes the reply to the matching case in mHandler.
		NetUtil.sendRequest(mHandler, 89, "http://bbs.clinic-portal.example/homeapp.php?mod=space&do=favoriteapp&type=thread", params,
				1);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 收藏帖子网络请求
			case 89:
				String result = (String) msg.obj;

				MyFriendsHelpPublicInfo friendsInfo = MyFriendsHelpPublicInfo
						.parse(result);
				// A null parse result leaves the rows and the paging state unchanged.
				if (friendsInfo != null) {
					String status = friendsInfo.getStatus();
					// An empty or missing sumpage counts as no pages; non-numeric text throws
					// NumberFormatException here.
					int totalPages = TextUtils.isEmpty(friendsInfo.getSumpage()) ? 0 : Integer.parseInt(friendsInfo.getSumpage());
					if ("1".equals(status)) {
						List<MyFriendsHelpPublicInfo> historyList = friendsInfo.getmMyFriendsHelpPublicInfo();
						if (historyList != null && !historyList.isEmpty()) {
							// Example: pageIndex 1 with totalPages 4 keeps load-more on; an empty
							// sumpage gives 0, which turns it off.
							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// A refresh replaces the rows; load-more appends them after the
							// existing ones.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// Any status other than 1 turns paging off but keeps the rows already
						// shown.
						mListView.setPullLoadEnable(false);
					}

				}
			}
			// Runs after every message, unknown codes included, so both list animations always
			// stop.
			stopListViewLoad();
		}
	};

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		// Page 1 with isRefresh set rebuilds the list from the first page.
		requestFriendsHot(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Incremented before the request so the handler compares the page just asked for with
		// totalPages.
		pageIndex++;
		requestFriendsHot(pageIndex);
	}

	// 等待动画停止
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
