/*
 * Lists a hospital's products page by page, using the hospital id taken from the fragment
 * arguments. requestRegister posts that id with a page number, and mHandler receives the reply
 * under code 1. The handler parses the reply into items that are appended, or that replace the
 * list when isRefresh is set. Load-more stays enabled only while pageIndex is below the server's
 * page count, and the loading indicators stop after every message.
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
import com.melnoza.activity.HotSaleDetailsNew;
import com.melnoza.adapter.HotSaleListAdapter;
import com.melnoza.bean.HotSaleListInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HotProjectFragment extends Fragment implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener {

	MeListView mListView;
	HotSaleListAdapter mAdapter;
	List<HotSaleListInfo> mList;
	int pageIndex = 1;
	boolean isRefresh = false;
	/**
	 * Read once in onCreateView. Every request sends it as hospital_id.
	 */
	String hosid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hot_project, null);
		// Needs an arguments bundle. Without the hosid key, the request sends the text null.
		hosid = getArguments().getString("hosid");
		initview(v);
		return v;
	}

	public void initview(View v) {
		mListView = (MeListView) v.findViewById(R.id.lv_fagment_hot_project);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<HotSaleListInfo>();
		mAdapter = new HotSaleListAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		requestRegister(1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				HotSaleListInfo friendsInfo = HotSaleListInfo.parse(result);
				if (friendsInfo != null) {
					String status = friendsInfo.getStatus();
					int totalPages = Integer.parseInt(!"".equals(friendsInfo.getNumpage()) ? friendsInfo.getNumpage() : "0");
					if ("1".equals(status)) {
						List<HotSaleListInfo> historyList = friendsInfo.getmHotSaleListInfo();
						// An empty success page leaves both the rows and the load-more setting
						// untouched.
						if (historyList != null && !historyList.isEmpty()) {
							// For example, after loading page 2 of 2, load-more is switched off,
							// while page 1 of 2 keeps it on.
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
					}
				}
				break;
			case 2:
				// Only a failed load-more rolls back, so a retry asks for the same page. A failed
				// refresh stays at 1.
				if (!isRefresh && pageIndex > 1) {
					pageIndex -= 1;
				}
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			}
			// Runs for every message code, ending whichever indicator was active.
			stopListViewLoad();
		}
	};

	private void requestRegister(int page) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("hospital_id", ""+hosid);
		params.addBodyParameter("page", ""+page);

		NetUtil.sendRequest(mHandler, 1, "http://www.api-host.example/wap.php?op=hospital_hotproduct",params, 1);
	}
	/**
	 * 摘要：列表子项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HotSaleListInfo mInfo = (HotSaleListInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),HotSaleDetailsNew.class);
		// A null id becomes an empty extra.
		intent.putExtra("id", mInfo.getId() != null ? mInfo.getId():"");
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
		// Advanced ahead of the response; a failed request steps it back in case 2.
		pageIndex += 1;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
