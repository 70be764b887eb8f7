/*
 * Shows the user's orders as a paged list with pull to refresh and load more. On creation it
 * clears the order reminder (what code 1) and asks for page 1 (what code 260); onResume asks for
 * page 1 again as a refresh. pageIndex and isRefresh are set before each requestRegister call, and
 * mHandler reads them to decide whether to replace or append rows. On a failure message it rolls
 * back a load-more page. Tapping a row opens MyOrderDetails.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.adapter.MyOrderActivityAdapter;
import com.melnoza.bean.MyOrderActivityInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		MeListView.OnListLoadListener {

	MeListView mListView;
	MyOrderActivityAdapter mAdapter;
	/**
	 * mList is the same list object the adapter shows; the handler changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	List<MyOrderActivityInfo> mList;
	ImageView ivLoading;
	RelativeLayout llNullBackground;
	/**
	 * pageIndex is the page last requested, starting at 1, and isRefresh chooses between replacing
	 * and appending the rows when the reply arrives.
	 */
	int pageIndex = 1;
	boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter_order);
        initview();
		
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting both values makes the reply replace the whole list, so orders changed
		// elsewhere show up when the user returns.
		pageIndex = 1;
		isRefresh = true;
		requestRegister(pageIndex);
		
		
	}
	
    public void initview(){
    	showTitle("我的订单");
    	showBackBtn(true);
    	mListView = (MeListView) findViewById(R.id.lv_my_order_list);
    	mListView.setPullRefreshEnable(true);
    	mListView.setPullLoadEnable(true);
    	mListView.setOnItemClickListener(this);
    	mListView.setOnListLoadListener(this);
    	ivLoading = (ImageView)findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		mList = new ArrayList<MyOrderActivityInfo>();
		llNullBackground = (RelativeLayout) findViewById(R.id.ll_null_background);
		mAdapter = new MyOrderActivityAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		requestorder();
		requestRegister(1);
    }
    
    /**
	 * 分页获取订单列表
	 * @param page  页码
	 */
	private void requestRegister(int page) {
		// The loading image is shown here and hidden in mHandler after any message arrives.
		ivLoading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("page", "" + page);
		NetUtil.sendRequest(mHandler, 260, 
			"http://www.clinic-site.example/wap.php?op=myorder", params, 1);
	}
	
	/**
	 * 清除订单提醒
	 */
	private void requestorder(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + info.getUserid());
		// The reply comes back as what code 1 and is only logged; the list does not depend on it.
		NetUtil.sendRequest(mHandler, 1, 
		"http://www.clinic-site.example/wap.php?op=order_tip&action=clear", params, 1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case 260: // 我的订单
				String result = (String) msg.obj;
				MyOrderActivityInfo myDoctorInfo = MyOrderActivityInfo.parse(result);
				if (null != myDoctorInfo) {
					String status = myDoctorInfo.getStatus();
					// An empty page count counts as 0. With numpage "3", pageIndex 3 turns
					// load-more off while pageIndex 2 keeps it on; with 0, any page turns it off.
					int totalPages = Integer.parseInt(!"".equals(myDoctorInfo.getNumpage()) ? myDoctorInfo.getNumpage() : "0");
					if ("1".equals(status)) {
						List<MyOrderActivityInfo> historyList = myDoctorInfo.getmMyOrderActivityInfo();
						// If the status is "1" but the list is empty, the rows and the load-more
						// state stay as they were.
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
					} else if ("-2".equals(status)) {

						// Status "-2" shows the no-orders toast but does not clear rows already in
						// the list.
						mAdapter.notifyDataSetChanged();
						ToastUtils.showShort(MyOrderActivity.this, "您还没有订单");
						
					} else {
						mListView.setPullLoadEnable(false);
						llNullBackground.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtils.showShort(MyOrderActivity.this, "网络请求失败");
				}
				break;
			case 1:
				String resultstatus = (String) msg.obj;
				String status = StatusInfo.parse(resultstatus);
				if("1".equals(status)){
					Log.e("TAG -- ", "订单已读");
				}else if("0".equals(status)){
					Log.e("TAG -- ", "订单读取失败");
				}
				break;
			case 2:
				// For a failed load-more, pageIndex goes back by one, so the next pull asks for
				// the same page; for example, a failure on page 3 sets it back to 2, and the next
				// onLoadMore requests 3 again. Refreshes and page 1 are not changed.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShort(MyOrderActivity.this, "网络请求失败");
				break;
			}
			// Runs for every message so the pull states and the loading image are always reset.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyOrderActivityInfo mInfo = (MyOrderActivityInfo)parent.getItemAtPosition(position);
		Intent intent = new Intent(this,MyOrderDetails.class);
		// Missing id or type values are sent as empty strings, so the details screen always
		// receives both extras.
		intent.putExtra("id", mInfo.getId() != null ? mInfo.getId(): "");
		intent.putExtra("type", mInfo.getType() != null? mInfo.getType(): "");
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// pageIndex goes up before the request is sent; the what code 2 case in mHandler undoes
		// this if the load fails.
		pageIndex ++;
		requestRegister(pageIndex); 
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);
	}
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
