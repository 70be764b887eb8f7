/*
 * Shows game entries followed by paged topic entries in one MeListView, filled through mHandler.
 * The first request and each pull-to-refresh fetch the game list (what 148); a successful
 * non-empty game response fills mList and then requests topic page 1 (what 25), whose items are
 * appended after the games. Load-more requests further topic pages, and a failure message (what 2)
 * rolls pageIndex back. Taps compare the position with the game count kept in historyLists to pick
 * the game screen or the topic detail screen.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.melnoza.R;
import com.melnoza.activity.SpecialDetailsActivity;
import com.melnoza.activity.SpecialGameDeails;
import com.melnoza.adapter.FragmentSpecialAdapter;
import com.melnoza.adapter.SpecialAdapter;
import com.melnoza.bean.FragmentSpecialHeadInfo;
import com.melnoza.bean.FragmentSpecialInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.melnoza.view.MeListView.OnListLoadListener;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends Fragment implements OnListLoadListener,OnItemClickListener {
	int pageIndex = 1;
	boolean isRefresh = false;
	MeListView mListView;
	FragmentSpecialAdapter mAdapter;
	List<FragmentSpecialInfo> mList;
	MySharedPreferences sp;
	UserInfo mInfo;
	String userid;
	boolean flag = false;
	ImageView ivLoading;
	String catid="0";
	/**
	 * Fixed value sent as "newsid" with every topic request.
	 */
	String newsid="3";
	ListView listview;
	SpecialAdapter madAdapters;
	List<FragmentSpecialHeadInfo> mLists;
	View headview;
	/**
	 * Game items from the last game response; its size marks where topic entries begin for taps.
	 */
	List<FragmentSpecialInfo> historyLists;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_special, null);
		headview = inflater.inflate(R.layout.fragment_special_headview, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		sp = MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo = sp.getUserInfo();
		userid = "-1".equals(mInfo.getUserid())?"":mInfo.getUserid();
		mListView = (MeListView) v.findViewById(R.id.lv_fagment_special_list);
		listview=(ListView) headview.findViewById(R.id.lv_special_headview);
		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		((AnimationDrawable) ivLoading.getDrawable()).start();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<FragmentSpecialInfo>();
		mAdapter = new FragmentSpecialAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mLists = new ArrayList<FragmentSpecialHeadInfo>();
		madAdapters=new SpecialAdapter(getActivity(), mLists);
		listview.setAdapter(madAdapters);
		requestRegisters();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (flag) {
			isRefresh = true;
		}

	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: // request failed
				// Failed load-more on page 3 sets pageIndex back to 2, so the next load-more asks
				// for page 3 again; refresh and first-page failures leave it alone.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			case 25: // topic list page loaded
				String result = (String) msg.obj;
				FragmentSpecialInfo mInfo = FragmentSpecialInfo.parse(result);
				if (mInfo != null) {
					String status = mInfo.getStatus();
					// An empty numpage becomes 0, which disables load-more once any topic page
					// arrives.
					int page =Integer.parseInt(!"".equals(mInfo.getNumpage()) ?mInfo.getNumpage():"0");
					if ("1".equals(status)) {
						List<FragmentSpecialInfo> historyList = mInfo.getmFragmentSpecialList();
						if (historyList != null && !historyList.isEmpty()) {
							if(pageIndex>=page){
								mListView.setPullLoadEnable(false);
							}else{
								mListView.setPullLoadEnable(true);
							}
							// Topics are always appended; on a refresh the game step has already
							// cleared mList, so they land after the fresh games.
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
							flag = true;
						}
					}else if ("-2".equals(status)) {
						mListView.setPullLoadEnable(false);
					}
					
				} else {
					ToastUtils.showShort(getActivity(), "网络请求失败");
				}
				break;
			case 148: // game list loaded
				String results = (String) msg.obj;
				FragmentSpecialInfo mInfos = FragmentSpecialInfo.parse(results);
				if (mInfos != null) {
					String status = mInfos.getStatus();
					if ("1".equals(status)) {
						historyLists = mInfos.getmFragmentSpecialList();
						if (historyLists != null && !historyLists.isEmpty()) {
							// isRefresh is true after a pull-to-refresh or a visibility change
							// once data has loaded, so the list starts over from the games.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyLists);
							mAdapter.notifyDataSetChanged();
							
							flag = true;
							// Topic paging restarts at 1 after every game load, and the first
							// topic page is requested only after the games are in the list.
							pageIndex = 1;
							requestRegister(1);
						}
					}else if ("-2".equals(status)) {
						mListView.setPullLoadEnable(false);
					}

				} else {
					ToastUtils.showShort(getActivity(), "网络请求失败");
				}
				break;
			default:
				break;
			}
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};

	private void requestRegisters(){
		// The game request carries no body parameters.
		RequestParams params = new RequestParams();
		NetUtil.sendRequest(mHandler, 148,
				"http://api.health-portal.example/game/game.php", params, 0);
	}

	private void requestRegister(int page) {
		ivLoading.setVisibility(View.VISIBLE);
		// The stored filter replaces catid unless it is null, "-1" or empty; the field keeps the
		// last value used.
		String flag = sp.getFiltrate();
		if (flag != null && !"-1".equals(flag) && !"".equals(flag)) {
			catid=flag;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("catid",""+catid);
		params.addBodyParameter("newsid",""+newsid);
		params.addBodyParameter("page",""+page);
		params.addBodyParameter("userid",""+userid);
		NetUtil.sendRequest(mHandler, 25,
				"http://api.health-portal.example/wap.php?op=news_lists", params, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentSpecialInfo mInfo = (FragmentSpecialInfo) parent
				.getItemAtPosition(position);
			// game entries come first in the list, topics follow
			if(position<=historyLists.size()){
				Intent intent=new Intent(getActivity(),SpecialGameDeails.class);
				String url=mInfo.getUrl();  
				String title= mInfo.getTitle();
				String content=mInfo.getDescription();
				String imageurl=mInfo.getImgUrl();
				intent.putExtra("url",url);
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				intent.putExtra("imageurl",imageurl);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(), SpecialDetailsActivity.class);
				intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
				intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
				intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
				startActivity(intent);
			}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from the game list, which in turn reloads topic page 1.
		isRefresh = true;
		pageIndex = 1;
		requestRegisters();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Load-more skips the game list and asks for the next topic page, appending to mList.
		pageIndex++;
		requestRegister(pageIndex);
	}
	
	private void stopListViewLoad(){
		// Both indicators are stopped because the handler does not track whether a refresh or a
		// load-more was running.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
