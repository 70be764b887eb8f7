/*
 * Shows a paged list of doctors for one hospital, with pull-to-refresh and load-more. The hospital
 * id comes from the fragment arguments. requestRegister posts the id and a page number, and the
 * reply reaches mHandler as a message. The handler appends or replaces rows and turns load-more on
 * or off from the page count. onRefresh and onLoadMore set pageIndex and isRefresh before each
 * request, so the handler reads the state of the latest call.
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
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.adapter.HotDoctorAdapter;
import com.melnoza.bean.BigDoctorListInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**卓越导医*/
public class HotDoctorFragment extends Fragment implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener {

	MeListView mListView;
	HotDoctorAdapter mAdapter;
	List<BigDoctorListInfo> mList;
	int pageIndex = 1;
	/**
	 * Tells the handler whether the next successful page replaces the rows (true) or is appended
	 * to them (false).
	 */
	boolean isRefresh = false;
	String hosid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hot_doctor, null);
		// Needs an arguments bundle. Without the hosid key this stays null, and requestRegister
		// then sends the text null.
		hosid = getArguments().getString("hosid");
		initview(v);
		return v;
	}

	public void initview(View v) {
		mListView = (MeListView) v.findViewById(R.id.lv_hot_doctor);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<BigDoctorListInfo>();
		mAdapter = new HotDoctorAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		requestRegister(1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				BigDoctorListInfo bigInfo = BigDoctorListInfo.parse(result);
				if (bigInfo != null) {
					String status = bigInfo.getStatus();
					// An empty page count becomes 0, which turns load-more off after any
					// successful page.
					int totalPages = Integer.parseInt(!"".equals(bigInfo.getNumpage()) ? bigInfo.getNumpage() : "0");
					if ("1".equals(status)) {
						List<BigDoctorListInfo> historyList = bigInfo.getmBigDoctorListList();
						if (historyList != null && !historyList.isEmpty()) {
							// For example, pageIndex 2 with 5 pages keeps load-more on, while
							// pageIndex 5 turns it off.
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
					} else if("-1".equals(status)){
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showShort(getActivity(), "网络请求失败");
				}
				break;
			case 2:
				// Only a failed load-more steps back, so pageIndex 3 becomes 2 and the next pull
				// asks for page 3 again. A failed refresh stays on page 1.
				if (!isRefresh && pageIndex > 1) {
					pageIndex -= 1;
				}
				ToastUtils.showShort(getActivity(), "网络请求失败");
				break;
			}
			// Runs for every message code, so both indicators stop whichever request finished.
			stopListViewLoad();
		}
	};

	private void requestRegister(int page) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("hospital_id", "" + hosid);
		params.addBodyParameter("page", "" + page);

		NetUtil.sendRequest(mHandler, 1,
				"http://www.api-host.example/wap.php?op=hospital_hotdoc", params,
				1);
	}
	/**
	 * 摘要：列表子项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BigDoctorListInfo mInfo = (BigDoctorListInfo) parent.getItemAtPosition(position);
		if(mInfo !=null){
			Intent mIntent = new Intent(getActivity(), BigDoctorDetailsActivity.class);
			// Null fields are sent as empty strings, so the details screen always gets both
			// extras.
			mIntent.putExtra("yid", mInfo.getUserid() !=null ? mInfo.getUserid() : "");
			mIntent.putExtra("statuss", mInfo.getStatuss() !=null ? mInfo.getStatuss() : "");
			startActivity(mIntent);
		}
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
		// pageIndex advances before the response; a failed load-more steps it back in case 2.
		pageIndex += 1;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
