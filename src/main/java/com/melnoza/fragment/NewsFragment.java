/*
 * Shows a paged, pull-to-refresh news list filtered by a category read from MySharedPreferences.
 * Each page is fetched through NetUtil, and the reply is handled in mHandler under the tag 24.
 * onRefresh and onLoadMore set pageIndex and isRefresh before requestRegister sends the page. The
 * handler then replaces or appends rows and toggles load-more against the reported page count; on
 * message 2 it rolls the page back. Tapping an item opens NewsDetailsActivity with its id, title,
 * statuss and the current catid.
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
import com.melnoza.activity.NewsDetailsActivity;
import com.melnoza.adapter.FragmentNewsAdapter;
import com.melnoza.bean.FragmentNewsInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener {
	MeListView mListView;
	List<FragmentNewsInfo> mList;
	int pageIndex = 1;
	boolean isRefresh = false;
	/**
	 * Becomes true after the first non-empty page arrives; until then setUserVisibleHint leaves
	 * isRefresh alone.
	 */
	boolean flag = false;
	FragmentNewsAdapter mAdapter;
	/**
	 * Category sent with every request and passed to the detail screen. It keeps the last valid
	 * filter even if the stored filter later becomes empty or "-1".
	 */
	String catid = "0";
	String newsid = "1";
    MySharedPreferences sp;
	UserInfo mInfo;
	String userid;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		sp=MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo=sp.getUserInfo();
		mListView = (MeListView) v.findViewById(R.id.lv_fagment_news_list);
		 userid = "-1".equals(mInfo.getUserid())?"":mInfo.getUserid();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<FragmentNewsInfo>();
		mAdapter = new FragmentNewsAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		pageIndex = 1;
		requestRegister(1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Once data has loaded, every visibility change marks the next reply as a refresh, so the
		// next page that arrives replaces the rows instead of being appended.
		if (flag) {
			isRefresh = true;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 24:
				String result = (String) msg.obj;
				FragmentNewsInfo newsInfo = FragmentNewsInfo.parse(result);
				if (newsInfo != null) {
					String status = newsInfo.getStatus();
					// An empty numpage counts as 0, so any non-empty page then disables load-more.
					// With numpage "4", pages 1 to 3 keep it on and page 4 turns it off.
					int totalPages = Integer.parseInt(!"".equals(newsInfo.getNumpage())?newsInfo.getNumpage():"0");
					if ("1".equals(status)) {
						List<FragmentNewsInfo> historyList = newsInfo.getmFragmentNewsList();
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
							flag = true;
						}
					} else if ("-2".equals(status)) {
						mListView.setPullLoadEnable(false);
					}
				} else {
					ToastUtils.showShort(getActivity(), "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
				}
				break;
			case 2:
				// Undoes the increment made by onLoadMore, so the next pull asks for the same page
				// again; a refresh or page 1 needs no rollback. Example: a failed request for page
				// 3 drops pageIndex back to 2, and the next load-more requests 3 again.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShort(getActivity(), "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
				break;
			}
			stopListViewLoad();
		}
	};

	private void requestRegister(int page) {
		// This local flag hides the field of the same name and holds the stored filter value.
		String flag = sp.getFiltrate();
		if (flag != null && !"-1".equals(flag)&&!"".equals(flag)) {
			catid = flag;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("catid", "" + catid);
		params.addBodyParameter("newsid", "" + newsid);
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("userid", "" + userid);
		NetUtil.sendRequest(mHandler, 24, "http://www.sample-clinic.example/wap.php?op=news_lists", params, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition resolves the row through the list view's own adapter, so no manual
		// position offset is applied here.
		FragmentNewsInfo mInfo = (FragmentNewsInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
		intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
		intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
		intent.putExtra("statuss", mInfo.getStatuss() != null ? mInfo.getStatuss() : "");
		intent.putExtra("catid", catid);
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
		pageIndex++;
		requestRegister(pageIndex);

	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
