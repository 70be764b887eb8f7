/*
 * Shows a paged list of products, loaded one page at a time with pull-to-refresh and load-more.
 * initview builds the list and requests page 1. requestRegister posts only the page number, and
 * the reply reaches mHandler under code 153. The handler appends the items, or replaces them when
 * isRefresh is set, and turns load-more off once pageIndex reaches the server's page count. A null
 * parse or a non-success status shows nothing and only ends the loading indicators.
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
import com.melnoza.activity.HotSaleDetails;
import com.melnoza.adapter.HotSaleListAdapter;
import com.melnoza.bean.HotSaleListInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**热销品列表*/
public class HotFragment extends Fragment implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener {

	MeListView mListView;
	HotSaleListAdapter mAdapter;
	List<HotSaleListInfo> mList;
	int pageIndex = 1;
	/**
	 * Set by onRefresh or onLoadMore. The handler reads it to clear or keep the current rows.
	 */
	boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hot, null);
		initview(v);
		return v;
	}

	public void initview(View v) {
		mListView = (MeListView) v.findViewById(R.id.lv_fagment_hot_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<HotSaleListInfo>();
		mAdapter = new HotSaleListAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		// Resets the counter so a recreated view starts again from the first page.
		pageIndex = 1;
		requestRegister(1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 153:
				String result = (String) msg.obj;
				HotSaleListInfo friendsInfo = HotSaleListInfo.parse(result);
				if (friendsInfo != null) {
					String status = friendsInfo.getStatus();
					// An empty numpage gives 0 pages, which turns load-more off after any
					// successful page.
					int totalPages = Integer.parseInt(!"".equals(friendsInfo.getNumpage()) ? friendsInfo.getNumpage() : "0");
					if ("1".equals(status)) {
						List<HotSaleListInfo> historyList = friendsInfo.getmHotSaleListInfo();
						if (historyList != null && !historyList.isEmpty()) {
							// For example, pageIndex 4 of 4 pages hides load-more, while 3 of 4
							// keeps it.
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
				// A failed load-more undoes its increment, while a failed refresh leaves pageIndex
				// at 1.
				if (!isRefresh && pageIndex > 1) {
					pageIndex -= 1;
				}
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			}
			// Reached for every message code, so the indicators stop even when parsing yields
			// nothing.
			stopListViewLoad();
		}
	};

	private void requestRegister(int page) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("page", ""+page);

		NetUtil.sendRequest(mHandler, 153, "http://www.api-host.example/wap.php?op=product",params, 1);
	}
	/**
	 * 摘要：列表子项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HotSaleListInfo mInfo = (HotSaleListInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),HotSaleDetails.class);
		// A null id is sent as an empty string.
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
		// The page counter is bumped before the request; case 2 rolls it back if loading
		// fails.
		pageIndex += 1;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
