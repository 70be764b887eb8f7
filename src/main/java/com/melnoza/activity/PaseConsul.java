/*
 * Lists past consultations in a MeListView, filled by one request whose reply comes back on
 * mHandler as code 131. A reply with status "1" and a non-empty list is added to mList, which is
 * cleared first when isRefresh is set, and the adapter is then told to redraw. Tapping a row opens
 * LookOldConsul with that row's id.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melnoza.R;
import com.melnoza.adapter.PaseConsulAdapter;
import com.melnoza.bean.PaseConsulInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PaseConsul extends BaseActivity implements AdapterView.OnItemClickListener, MeListView.OnListLoadListener {
	MeListView mListView;
	List<PaseConsulInfo> mList;
	PaseConsulAdapter mAdapter;
	int pageIndex = 1;
	/**
	 * Decides whether the next reply replaces the list (true) or is added to its end (false).
	 */
	boolean isRefresh = false;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 131:
				String result = (String) msg.obj;
				PaseConsulInfo consultationInfo = PaseConsulInfo.parse(result);
				// Status other than "1" or an empty list leaves the rows as they are with no
				// toast; only a null parse shows the failure toast.
				if (consultationInfo != null) {
					String status = consultationInfo.getStatus();
					if ("1".equals(status)) {
						List<PaseConsulInfo> historyList = consultationInfo.getmPaseConsulInfo();
						if (historyList != null && !historyList.isEmpty()) {
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastUtils.showShort(PaseConsul.this, "网络请求失败");
				}
				break;
			case 2:
				ToastUtils.showShort(PaseConsul.this, "网络请求失败");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.past_consul);
		initview();
	}

	public void initview() {
		showTitle("往期会诊");
		showBackBtn(true);
		mListView = (MeListView) findViewById(R.id.lv_pase_consul);
		mList = new ArrayList<PaseConsulInfo>();
		mAdapter = new PaseConsulAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// 不能刷新
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		// isRefresh is still false on this first load, so its reply is added to the empty list.
		mListView.setOnListLoadListener(this);
		requeststatus();

	}

	private void requeststatus() {
		RequestParams params = new RequestParams();
		// The request carries no parameters; its reply arrives as code 131.
		NetUtil.sendRequest(mHandler, 131, "http://www.healthnews.example/index.php?m=member&c=member_hzs&a=hzlist", params, 1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row comes from the adapter at the tapped position, and its id is passed on under the
		// key "hzsid".
		PaseConsulInfo info = (PaseConsulInfo) parent.getItemAtPosition(position);
		String hzsid = info.getId();
		Intent intent = new Intent(PaseConsul.this, LookOldConsul.class);
		intent.putExtra("hzsid", hzsid);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Setting isRefresh makes the next reply clear mList before adding the new rows.
		isRefresh = true;
		pageIndex = 1;
		requeststatus();
	}

	@Override
	public void onLoadMore() {
		// With isRefresh false, the reply is added after the rows already shown.
		isRefresh = false;
		pageIndex++;
		requeststatus();
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
