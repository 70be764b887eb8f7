/*
 * Shows a paged, pull-to-refresh list of hot forum threads for the fixed id "1". A spinning
 * placeholder shows until the first reply, and an empty-state panel appears when the server
 * reports failure. initview starts the animation, wires the list and adapter, and requests page 1.
 * onRefresh and onLoadMore set pageIndex and isRefresh before each request, and mHandler handles
 * reply 82 by replacing or appending rows and toggling load-more. Tapping a row opens
 * FriendsListDetails with the thread's tid, fid, pid and content, and type "0".
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.activity.FriendsListDetails;
import com.melnoza.adapter.FragmentOneHotAdapter;
import com.melnoza.bean.FragmentOneHotInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.MyListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment implements MyListView.OnListLoadListener{
	MyListView mListViews;
	List<FragmentOneHotInfo>mLists;
    String id = "1";
    FragmentOneHotAdapter mAdapters;
    int pageIndex = 1;  
	boolean isRefresh = false;  
	RelativeLayout llNullBackground;
	ImageView ivLoading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.one, null);
		initview(v);
		return v;
	}
	public void initview(View v){
		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		// setImageResource must come first, because the cast below expects this resource to yield
		// an AnimationDrawable. start() then runs it until the handler hides the view.
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
		animationDrawable.start();
		llNullBackground=(RelativeLayout) v.findViewById(R.id.ll_null_background);
		
		mListViews= (MyListView)v.findViewById(R.id.onefragment_hot_listview);
		mListViews.setPullRefreshEnable(true);
		mListViews.setPullLoadEnable(true);
		mListViews.setOnListLoadListener(this);
		mListViews.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(getActivity(), FriendsListDetails.class);
				// Position is reduced by one before indexing mLists, so adapter position 1 reads
				// element 0; all four lookups use the same index.
				String tid = mLists.get(position-1).getTid();
				String fid = mLists.get(position-1).getFid();
				String pid = mLists.get(position-1).getPid();
				String content = mLists.get(position-1).getNeirong();
				String type = "0";
				intent.putExtra("type", type);
				intent.putExtra("tid", tid);
				intent.putExtra("fid", fid);
				intent.putExtra("pid", pid);
				intent.putExtra("content", content);
				startActivity(intent);
			}
		});
		// Created before the first request so the handler always has a list to fill. The adapter
		// shares this instance, so rows are changed in place.
		mLists = new ArrayList<FragmentOneHotInfo>();
		mAdapters = new FragmentOneHotAdapter(getActivity(), mLists);
		mListViews.setAdapter(mAdapters);
		requestFriendsHot(1);
	}
	private void requestFriendsHot(int page) {
		RequestParams params = new RequestParams();
		// 类型
		params.addBodyParameter("id", ""+id);
		// 页面
		params.addBodyParameter("page", ""+page);
		NetUtil.sendRequest(mHandler, 82, "http://bbs.sample-clinic.example/forumapp.php?mod=forumdisplayrmjh", params, 1);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 分页数据
			case 82:
				String result = (String) msg.obj;
				FragmentOneHotInfo friendsInfo = FragmentOneHotInfo.parse(result);
				if (friendsInfo != null) {
				String status = friendsInfo.getStatus();
				// An empty numpage becomes 0, which turns load-more off after any non-empty page.
				// With numpage "2", page 1 leaves it on and page 2 turns it off.
				int totalPages = Integer.parseInt(!"".equals(friendsInfo.getNumpage())?friendsInfo.getNumpage():"0");	
					if ("1".equals(status)) {
						List<FragmentOneHotInfo> historyList = friendsInfo.getmFragmentOneHotInfo();
						if (historyList != null && !historyList.isEmpty()) {
							if (pageIndex >= totalPages) {
								mListViews.setPullLoadEnable(false);
							} else {
								mListViews.setPullLoadEnable(true);
							}
							if (isRefresh) {
								mLists.clear();
							}
							mLists.addAll(historyList);
							mAdapters.notifyDataSetChanged();
						}
					} else {
						// A status other than "1" ends paging and shows the empty-state panel;
						// nothing in this class hides it again.
						mListViews.setPullLoadEnable(false);
						llNullBackground.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			stopListViewLoad();
			// Hidden after every message, matched or not, so the spinner shows only until the
			// first reply.
			ivLoading.setVisibility(View.GONE);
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
		mListViews.stopRefresh();
		mListViews.stopLoadMore();
	}
	
}
