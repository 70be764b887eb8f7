/*
 * Shows a paged list of articles for the stored user, filtered by a category kept in shared
 * preferences. initView reads the user and requests page 1. Each requestRegister call reloads the
 * filter, then posts category, news id, page and user id, and mHandler receives the reply under
 * code 32. The handler appends or replaces rows depending on isRefresh, switches load-more from
 * the page count, and records in flag that data has arrived. setUserVisibleHint uses flag to mark
 * the next reply as a replacement.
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
import com.melnoza.activity.IllnessDetailsActivity;
import com.melnoza.adapter.FragmentIllnessAdapter;
import com.melnoza.bean.FragmentIllnessInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class IllnessFragment extends Fragment implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener {

	MeListView mListView;
	FragmentIllnessAdapter mAdapter;
	List<FragmentIllnessInfo> mList;
	int pageIndex = 1;
	boolean isRefresh = false;
	MySharedPreferences sp;
	/**
	 * Stays false until a non-empty page is shown. From then on, every visibility change sets
	 * isRefresh.
	 */
	boolean flag = false;
	UserInfo mInfo;
	/**
	 * Sent when no usable filter is stored. Once a filter has been read it stays here, because a
	 * later -1 or empty filter does not reset it.
	 */
	String catid = "0";
	String newsid = "2";
	String userid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_illness, null);
		initView(v);
		return v;
	}
	private void initView(View v){
		sp = MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo = sp.getUserInfo();
		// A stored user id of -1 is sent as an empty string.
		userid = (!"-1".equals(mInfo.getUserid()) ? mInfo.getUserid():"");
		mListView = (MeListView) v.findViewById(R.id.lv_fagment_illness_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<FragmentIllnessInfo>();
		mAdapter = new FragmentIllnessAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		pageIndex = 1;
		requestRegister(1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only sets the mode and makes no request. It takes effect on the next reply, unless
		// onLoadMore clears it first.
		if(flag){
			isRefresh = true;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 32:
				String result = (String) msg.obj;
				FragmentIllnessInfo illnessInfo = FragmentIllnessInfo.parse(result);
				if (illnessInfo != null) {
					String status = illnessInfo.getStatus();
					int totalPages = Integer.parseInt(!"".equals(illnessInfo.getNumpage()) ? illnessInfo.getNumpage() : "0");
					if ("1".equals(status)) {
						List<FragmentIllnessInfo> historyList = illnessInfo.getmFragmentIllnessList();
						if (historyList != null && !historyList.isEmpty()) {
							// For example, page 3 of 3 disables load-more, and an empty numpage
							// gives 0, which disables it on any page.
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
							flag = true;
						}
					}else if("-2".equals(status)){
						mListView.setPullLoadEnable(false);
					}
				} else {
					ToastUtils.showShort(getActivity(), "网络请求失败");
				}
				break;
			case 2:
				// Rollback applies only to load-more, so a failed page 4 puts pageIndex back to 3.
				if (!isRefresh && pageIndex > 1) {
					pageIndex -= 1;
				}
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			}
			stopListViewLoad();
		}
	};

	private void requestRegister(int page) {
		// This local variable shadows the field and holds the stored filter, which is read again
		// on every request.
		String flag = sp.getFiltrate();
		if(flag !=null && !"-1".equals(flag) && !"".equals(flag)){
			catid = flag;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("catid", "" + catid);
		params.addBodyParameter("newsid", "" + newsid);
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("userid", ""+userid);

		NetUtil.sendRequest(mHandler, 32,
				"http://www.api-host.example/wap.php?op=news_lists", params,
				1);
	}
	/**
	 * 摘要：列表子项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FragmentIllnessInfo mInfo = (FragmentIllnessInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), IllnessDetailsActivity.class);
		intent.putExtra("id", mInfo.getId() != null ? mInfo.getId():"");
		intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() :"");
		intent.putExtra("statuss",mInfo.getStatuss()!=null?mInfo.getStatuss():"");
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
		// Incremented before the request; a failure steps pageIndex back in case 2.
		pageIndex += 1;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
