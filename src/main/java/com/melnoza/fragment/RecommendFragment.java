/*
 * Shows a two-part recommendation feed: a header list of mixed items that scrolls above a paged
 * lower list, both filled from server responses delivered to mHandler. initView wires the lists
 * and sends only the header request. The header response (what 34) fills mList and then requests
 * page 1 of the lower list (what 64), so the lower list loads only after a non-empty header
 * result. Pull-to-refresh and load-more re-request just the lower list, and pageIndex and
 * isRefresh decide whether a response replaces or extends mListRecommend. Taps open a detail
 * screen chosen by the item's catid, or the recommendation screen.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.melnoza.R;
import com.melnoza.activity.HotSaleDetails;
import com.melnoza.activity.IllnessDetailsActivity;
import com.melnoza.activity.NewsDetailsActivity;
import com.melnoza.activity.RecommendActivity;
import com.melnoza.activity.SpecialDetailsActivity;
import com.melnoza.activity.SpecialGameDeails;
import com.melnoza.activity.VideoDetailsActivity;
import com.melnoza.adapter.FragmentAcademicAdapter;
import com.melnoza.adapter.FragmentRecommendAdapter;
import com.melnoza.bean.FragmentAcademicInfo;
import com.melnoza.bean.FragmentRecommendInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.bean.Utility;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.MeListView;
import com.melnoza.view.MeListView.OnListLoadListener;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements OnItemClickListener
		,OnListLoadListener{
	
	/**
	 * Page of the lower list last requested; reset to 1 on refresh and after each header load, and
	 * incremented by onLoadMore.
	 */
	int pageIndex = 1;
	/**
	 * When true, the next successful non-empty response clears its list before adding items
	 * instead of appending.
	 */
	boolean isRefresh = false;
	MeListView mListViewUp;
	MeListView mListViewDown;
	FragmentAcademicAdapter mAdapter;
	FragmentRecommendAdapter mAdapterRecommend;
	List<FragmentAcademicInfo> mList;
	List<FragmentRecommendInfo> mListRecommend;
	MySharedPreferences sp;
	UserInfo mInfo;
	String userid;
	/**
	 * Becomes true after the first successful non-empty load; only from then on does a visibility
	 * change set isRefresh.
	 */
	boolean flag = false; 
	ImageView ivLoading;
	View headerView;
	/**
	 * Category sent with both requests; it is replaced by the stored filter value when one is set
	 * and keeps that value afterwards.
	 */
	String catid="0";
	String newsid="5";
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// headerView is inflated here because initView needs it to find the header list and attach
		// it to the lower list.
		View v = inflater.inflate(R.layout.fragment_academic, null);
		headerView = inflater.inflate(R.layout.recommend_header, null);
		initView(v);
		return v;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initView(View v) {
		sp = MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo = sp.getUserInfo();
		// A stored userid of "-1" is sent to the server as an empty string.
		userid = "-1".equals(mInfo.getUserid())?"":mInfo.getUserid();
		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		((AnimationDrawable) ivLoading.getDrawable()).start();
		mListViewUp = (MeListView) headerView.findViewById(R.id.lv_fagment_recommend_list_up);
		mListViewDown = (MeListView) v.findViewById(R.id.lv_fagment_recommend_list_down);
		mListViewDown.setPullRefreshEnable(true);
		mListViewDown.setPullLoadEnable(true);
		mListViewDown.setOnListLoadListener(this);
		mListViewUp.setOnItemClickListener(this);
		// Added before setAdapter below, which older Android versions require for header views;
		// the header list then scrolls as part of the lower list.
		mListViewDown.addHeaderView(headerView);
		mListViewDown.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FragmentRecommendInfo mInfo = (FragmentRecommendInfo) parent
						.getItemAtPosition(position);
				// headerView was added without a data object, so a tap on it returns null here and
				// is ignored.
				if (mInfo == null) {
					return;
				}
				Intent intent=new Intent(getActivity(),RecommendActivity.class);
				// Each extra falls back to "" when its field is null, so the receiving screen
				// never gets a missing value.
				intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
				intent.putExtra("catid", mInfo.getCatid() != null ? mInfo.getCatid() : "");
				intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
				intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
				startActivity(intent); 
			}
		});
		mListViewUp.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FragmentAcademicInfo mInfo = (FragmentAcademicInfo) parent
						.getItemAtPosition(position);
				// Routes by catid: "51", "52", "53", "87", "999" and "118" each open a different
				// screen, and any other value, including a null catid read as "", does nothing.
				String catid = mInfo.getCatid() != null ? mInfo.getCatid() : "";
				if (catid.equals("51")) {  //头条
					Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
					intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
					// For headline items the catid itself travels as the "newsid" extra.
					intent.putExtra("newsid", mInfo.getCatid() != null ? mInfo.getCatid() : "");
					intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
					intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
					startActivity(intent);
				}else if (catid.equals("52")) { //专题
					Intent intent = new Intent(getActivity(), SpecialDetailsActivity.class);
					intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
					intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
					intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
					startActivity(intent);
				}else if (catid.equals("53")) {  //疾病
					Intent intent = new Intent(getActivity(), IllnessDetailsActivity.class);
					intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
					intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
					intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
					startActivity(intent);
				}else if (catid.equals("87")) { //医生说
					Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
					intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
					intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
					intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
					startActivity(intent);
				}else if (catid.equals("999")) { //游戏
					Intent intent = new Intent(getActivity(), SpecialGameDeails.class);
					// Game items pass url, title, content and photo as they are, without the ""
					// fallbacks used by the other branches.
					String url=mInfo.getUrl();  
					String title= mInfo.getTitle();
					String content=mInfo.getContent();
					String imageurl=mInfo.getPhoto();
					intent.putExtra("url",url);
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("imageurl",imageurl);
					startActivity(intent);
				}else if(catid.equals("118")){
						Intent intent=new Intent(getActivity(),HotSaleDetails.class);
						intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
						startActivity(intent);
				}
			}
		});
		// The fragment owns these lists and shares them with the adapters; the handler mutates
		// them and then notifies the adapter.
		mList = new ArrayList<FragmentAcademicInfo>();
		mListRecommend = new ArrayList<FragmentRecommendInfo>();
		mAdapter = new FragmentAcademicAdapter(getActivity(), mList);
		mAdapterRecommend = new FragmentRecommendAdapter(getActivity(), mListRecommend);
		mListViewUp.setAdapter(mAdapter);
		mListViewDown.setAdapter(mAdapterRecommend);
		// Only the header request goes out here; the lower list is requested from the handler once
		// the header response arrives.
		requestRegister();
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
			case 34: // header list loaded
				String result = (String) msg.obj;
				// A null parse result, a status other than "1" or an empty item list leaves mList
				// untouched and skips the lower-list request.
				FragmentAcademicInfo mInfo = FragmentAcademicInfo.parse(result);
				if (mInfo != null) {
					String status = mInfo.getStatus();
					if ("1".equals(status)) {
						List<FragmentAcademicInfo> historyList = mInfo.getmFragmentAcademicList();
						if (historyList != null && !historyList.isEmpty()) {
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
							flag = true;
							Utility.setListViewHeightBasedOnChildren(mListViewUp);
							// pageIndex is reset before page 1 is requested so load-more counts
							// from the start after every header load.
							pageIndex = 1;
							requestRegisterrecommend(1);
						}
					}
				} 
				break;
			case 64: // recommend list page loaded
				String recommendresult = (String) msg.obj;
				 Log.e("TAG", recommendresult);
				FragmentRecommendInfo recommendinfo = FragmentRecommendInfo.parse(recommendresult);
				if (recommendinfo != null) {
					String status = recommendinfo.getStatus();
					// numpage "3" gives page 3; an empty numpage gives 0, so load-more turns off
					// as soon as any page arrives.
					int page =Integer.parseInt(!"".equals(recommendinfo.getNumpage()) ?recommendinfo.getNumpage():"0");
					if ("1".equals(status)) {
						List<FragmentRecommendInfo> historyList = recommendinfo.getmFragmentRecommendInfo();
						if (historyList != null && !historyList.isEmpty()) {
							// With page 3, responses for pageIndex 1 and 2 keep load-more on and
							// the response for 3 turns it off.
							if(pageIndex>=page){
								mListViewDown.setPullLoadEnable(false);
							}else{
								mListViewDown.setPullLoadEnable(true);
							}
							if (isRefresh) {
								mListRecommend.clear();
							}
							mListRecommend.addAll(historyList);
							mAdapterRecommend.notifyDataSetChanged();
							flag = true;
						}
					}else if("-2".equals(status)){
						mListViewDown.setPullLoadEnable(false);
					}
				} 
				break;
			default:
				break;
			}
			// Runs for every message, including unhandled codes, so the pull indicators and the
			// loading image are cleared whatever the outcome.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};
	private void requestRegister(){
		// This local shadows the flag field; it holds the stored filter, which wins unless it is
		// null, "-1" or empty.
		String flag = sp.getFiltrate();
		if (flag != null && !"-1".equals(flag) && !"".equals(flag)) {
			catid=flag;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("catid",""+catid);
		params.addBodyParameter("newsid",""+newsid);
		params.addBodyParameter("userid",""+userid);
		// The response comes back to mHandler as what 34 with the body as a String in obj.
		NetUtil.sendRequest(mHandler, 34,
				"http://api.health-portal.example/wap.php?op=news_lists", params, 1);
	}
	private void requestRegisterrecommend(int page){
		// Shown again for every page request; the handler hides it when the response arrives.
		ivLoading.setVisibility(View.VISIBLE);
		String flag = sp.getFiltrate();
		if (flag != null && !"-1".equals(flag) && !"".equals(flag)) {
			catid=flag;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("catid",""+catid);
		params.addBodyParameter("newsid",""+newsid);
		params.addBodyParameter("page",""+page);
		params.addBodyParameter("userid",""+userid);
		NetUtil.sendRequest(mHandler, 64,
				"http://api.health-portal.example/wap.php?op=newszjlist", params, 1);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentAcademicInfo mInfo = (FragmentAcademicInfo) parent
				.getItemAtPosition(position);
		String catid = mInfo.getCatid() != null ? mInfo.getCatid() : "";
		if (catid.equals("51")) {  //头条
			Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
			intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
			intent.putExtra("newsid", mInfo.getCatid() != null ? mInfo.getCatid() : "");
			intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
			intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
			startActivity(intent);
		}else if (catid.equals("52")) { //专题
			Intent intent = new Intent(getActivity(), SpecialDetailsActivity.class);
			intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
			intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
			intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
			startActivity(intent);
		}else if (catid.equals("53")) {  //疾病
			Intent intent = new Intent(getActivity(), IllnessDetailsActivity.class);
			intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
			intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
			intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
			startActivity(intent);
		}else if (catid.equals("87")) { //医生说
			Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
			intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
			intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
			intent.putExtra("statuss", mInfo.getStatuss()!= null ? mInfo.getStatuss() : "");
			startActivity(intent);
		}else if (catid.equals("999")) { //游戏
			Intent intent = new Intent(getActivity(), SpecialGameDeails.class);
			String url=mInfo.getUrl();  
			String title= mInfo.getTitle();
			String content=mInfo.getContent();
			String imageurl=mInfo.getPhoto();
			intent.putExtra("url",url);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			intent.putExtra("imageurl",imageurl);
			startActivity(intent);
		}
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestRegisterrecommend(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Clearing isRefresh makes the next page append to the list instead of replacing it.
		isRefresh = false;
		pageIndex++;
		requestRegisterrecommend(pageIndex);
	}
	
	/**
	 * Both indicators are stopped because the handler does not track whether a refresh or a
	 * load-more was running.
	 */
	private void stopListViewLoad(){
		mListViewDown.stopRefresh();
		mListViewDown.stopLoadMore();
	}
}
