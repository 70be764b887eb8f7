/*
 * Shows a paged, pull-to-refresh list of forum entries for the stored user. Each page is fetched
 * through NetUtil, and the reply comes back to mHandler as a string tagged 88. initview wires the
 * list, adapter and listeners, then asks for page 1. onRefresh and onLoadMore set pageIndex and
 * isRefresh before each request, and handleMessage reads those two fields to choose between
 * replacing and appending and to decide whether more pages may be pulled. Tapping a row opens
 * FriendsListDetails with the row's id and type "1".
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

public class MyFriendsTwoFragment extends Fragment implements MeListView.OnListLoadListener{
	MeListView mListView;
	List<MyFriendsHelpPublicInfo>mList;
	MySharedPreferences sp;
	UserInfo mInfo;
	String userid;
	/**
	 * Page most recently requested; the handler compares it with the reported page count, so it
	 * must be set before the request is sent.
	 */
	int pageIndex = 1;  
	MyFriendsPublicAdapter mAdapter;
	/**
	 * True for a pull-to-refresh, which tells the handler to clear the old rows before adding the
	 * new page; false means the page is appended.
	 */
	boolean isRefresh = false;  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_friends_two, null);
		initview(v);
		return v;
	}

	public void initview(View v) {
	    sp=MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo=sp.getUserInfo();
		 // A stored user id of "-1" is sent to the server as an empty string.
		 userid = "-1".equals(mInfo.getUserid())?"":mInfo.getUserid();
		mListView = (MeListView) v.findViewById(R.id.fragment_two_listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), FriendsListDetails.class);
				// Adapter positions run one ahead of mList indexes here, so position 1 reads
				// mList.get(0).
				String mid = mList.get(position - 1).getId();
				String type = "1";
				intent.putExtra("tid", mid);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		// The adapter keeps this same list, so the handler changes it in place and calls
		// notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
		// It must exist before the request below is answered.
		mList = new ArrayList<MyFriendsHelpPublicInfo>();
		mAdapter = new MyFriendsPublicAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		requestFriendsHot(1);
	}

	private void requestFriendsHot(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("page",""+page);
		// 列表
		NetUtil.sendRequest(mHandler, 88, "http://bbs.sample-clinic.example/homeapp.php?mod=space&do=threadapp&view=&from=space&type=reply", params,
				1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 分页数据
			case 88:
				String result = (String) msg.obj;
				MyFriendsHelpPublicInfo friendsInfo = MyFriendsHelpPublicInfo.parse(result);
				if (friendsInfo != null) {
					String status = friendsInfo.getStatus();
					// An empty page count becomes 0, which makes the check below turn load-more
					// off. Example: pageIndex 2 with sumpage "3" keeps it on, and pageIndex 3
					// turns it off.
					int totalPages = Integer.parseInt(!"".equals(friendsInfo.getSumpage())?friendsInfo.getSumpage():"0");	
					if ("1".equals(status)) {
						List<MyFriendsHelpPublicInfo>historyList = friendsInfo.getmMyFriendsHelpPublicInfo();
						if (historyList != null && !historyList.isEmpty()) {
							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// Any status other than "1" stops further paging, and the rows already
						// shown stay.
						mListView.setPullLoadEnable(false);
					}
				}
				break;
			}
			// Runs for every message, so the refresh and load-more indicators stop whatever the
			// outcome.
			stopListViewLoad();
		}
	};

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestFriendsHot(pageIndex);

	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestFriendsHot(pageIndex);

	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
