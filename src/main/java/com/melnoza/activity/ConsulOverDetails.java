/*
 * Shows the result of one consultation, chosen by the caseid extra. A header holds the process
 * description and the result text, above a paged list of ConsulOverResultInfo entries. requestdata
 * posts the id and a page number through NetUtil under message code 149. mHandler parses the
 * reply, fills the header, and appends or replaces list rows. pageIndex and isRefresh are shared
 * by the list callbacks and the handler, so each request must set them before it goes out.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.ConsulOverResultAdapter;
import com.melnoza.bean.ConsulOverResultInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ConsulOverDetails extends BaseActivity implements MeListView.OnListLoadListener {
	View headview;

	MeListView mListView;
	TextView tvDescribe;
	TextView tvResult;
	
	List<ConsulOverResultInfo> mList;
	ConsulOverResultAdapter mAdapter;
	String caseid;
	int pageIndex = 1;
	/**
	 * True when the pending request came from pull-to-refresh, which tells the handler to drop the
	 * old rows before adding the new page.
	 */
	boolean isRefresh = false;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 149:
				String result = (String) msg.obj;
				ConsulOverResultInfo info = ConsulOverResultInfo.parse(result);
				if (info != null) {
					String status = info.getStatus();
					// An empty page count becomes 0, which makes the check below turn load-more
					// off; with numpage "3", pageIndex 3 turns it off and pageIndex 2 leaves it
					// on.
					int totalPages = Integer.parseInt(!TextUtils.isEmpty(info.getNumpage()) ? info.getNumpage() : "0");

					String guocheng = info.getHzrbqms();
					String jieguo = info.getContents();
					// The header is rewritten from every reply, including later pages.
					tvDescribe.setText(guocheng);
					tvResult.setText(jieguo);
					
					if ("1".equals(status)) {
						List<ConsulOverResultInfo> historyList = info.getmConsulOverResultInfo();
						// An empty page changes neither the rows nor the load-more setting.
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
					}
				}else{
					ToastUtils.showShort(ConsulOverDetails.this, "网络请求失败");
				}
				break;
			case 2:
				// A failed load-more undoes its increment, so if page 3 fails pageIndex drops back
				// to 2 and the next load-more asks for page 3 again; a failed refresh stays at 1.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
     			ToastUtils.showShort(ConsulOverDetails.this, "网络请求失败");
     			break;
			}
			// Runs after every message, so the refresh and load-more indicators stop whatever the
			// outcome.
			stopListViewLoad();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consul_over_details);
		// The header is inflated before initview because initview looks up its text views inside
		// it.
		headview = LayoutInflater.from(this).inflate(R.layout.consul_over_headview, null);
		caseid = getIntent().getStringExtra("caseid");
		initview();
	}

	public void initview() {
		showTitle("会诊室");
		showBackBtn(true);

		mListView = (MeListView) findViewById(R.id.lv_consul_over_list);
		tvDescribe = (TextView) headview.findViewById(R.id.tv_consul_over_one);
		tvResult = (TextView) headview.findViewById(R.id.tv_consul_over_two);

		mListView.addHeaderView(headview);
		mList = new ArrayList<ConsulOverResultInfo>();
		mAdapter = new ConsulOverResultAdapter(this, mList);
		mListView.setAdapter(mAdapter);

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		// The first load asks for page 1 with isRefresh false, matching the field defaults.
		requestdata(1);
	}

	private void requestdata(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("hzsid", caseid+"");
		params.addBodyParameter("page", page+"");
		NetUtil.sendRequest(mHandler, 149, "http://www.clinic-portal.example/wap.php?op=hzsjgshow", params, 1);

	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex =1;
		requestdata(pageIndex);
		
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestdata(pageIndex);
		
	}
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
