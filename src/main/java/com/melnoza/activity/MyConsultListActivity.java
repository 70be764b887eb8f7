/*
 * Lists the user's consultations page by page from a server request and opens a consultation's
 * detail screen when a row is tapped. requestRegister posts the user id, category and page number,
 * and the reply reaches mHandler. The handler appends rows to mList, or replaces them on a
 * refresh, and turns load-more on or off by comparing the page with the total page count.
 * pageIndex and isRefresh are shared by the pull actions, onResume and the handler, and must be
 * set before each request because the handler reads them when the reply arrives.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.adapter.ConsultationFragmentAdapter;
import com.melnoza.bean.ConsultationFragmentInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyConsultListActivity extends BaseActivity implements
		MeListView.OnListLoadListener, AdapterView.OnItemClickListener {

	MeListView mListView;

	List<ConsultationFragmentInfo> mList;
	ConsultationFragmentAdapter mAdapter;

	RelativeLayout llNullBackground;

	int pageIndex = 1;

	boolean isRefresh = false;;

	String catid = "0";

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only a failed load-more steps pageIndex back; a failed refresh stays on page 1.
			case 2:

				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShort(MyConsultListActivity.this, "网络请求失败");
				break;

			case 39:
				String result = (String) msg.obj;

				ConsultationFragmentInfo consultationInfo = ConsultationFragmentInfo
						.parse(result);

				if (consultationInfo != null) {
					String status = consultationInfo.getStatus();

					// An empty page count is taken as 0, so any reply with rows then has pageIndex
					// >= 0 and load-more is turned off.
					int totalPages = Integer
							.parseInt(!"".equals(consultationInfo.getNumpage()) ? consultationInfo
									.getNumpage() : "0");

					if ("1".equals(status)) {
						List<ConsultationFragmentInfo> historyList = consultationInfo
								.getmConsultationFragmentList();
						if (historyList != null && !historyList.isEmpty()) {
							// Load-more stays on only while pages remain: with numpage 3, page 2
							// keeps it on and page 3 turns it off. A status of 1 with no rows
							// changes nothing.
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
					} else {
						// Any status other than 1 stops further loading and shows the empty-list
						// background.
						mListView.setPullLoadEnable(false);
						llNullBackground.setVisibility(View.VISIBLE);
					}

				} else {
					ToastUtils.showShort(MyConsultListActivity.this, "网络请求失败");
				}
				break;

			default:
				break;
			}
			// Runs for every message, including failures, so the pull indicators and the loading
			// view are cleared whichever case was taken.
			stopListViewLoad();

			ivLoading.setVisibility(View.GONE);
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consult_list);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is reloaded on every return to this screen, starting again from page 1, and
		// replaces the rows already shown.
		pageIndex = 1;
		isRefresh = true;
		requestRegister(pageIndex);
	}

	private void initView() {
		showTitle("我的咨询");
		showBackBtn(true);
		showLoadView(true);

		llNullBackground = (RelativeLayout) findViewById(R.id.ll_null_background);
		mListView = (MeListView) findViewById(R.id.lv_my_consult_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);

		mList = new ArrayList<ConsultationFragmentInfo>();
		mAdapter = new ConsultationFragmentAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		requestRegister(pageIndex);
	}

	private void requestRegister(int page) {

		RequestParams params = new RequestParams();

		// A null user id is sent as an empty string; the reply comes back to mHandler tagged 39.
		params.addBodyParameter("userid", info.getUserid() != null ? ""
				+ info.getUserid() : "");
		params.addBodyParameter("catid", "" + catid);
		params.addBodyParameter("page", "" + page);

		NetUtil.sendRequest(mHandler, 39,
				"http://www.clinic-app.example/wap.php?op=mycons", params, 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ConsultationFragmentInfo mInfo = (ConsultationFragmentInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(MyConsultListActivity.this,
				BigDoctorQueryPage.class);
		intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
		intent.putExtra("yid", mInfo.getYid() != null ? mInfo.getYid() : "");
		intent.putExtra("catname", mInfo.getCatname() != null ? mInfo
				.getCatname() : "");
		intent.putExtra("yname", mInfo.getYname() != null ? mInfo.getYname()
				: "");

		String flag = "";
		if (mInfo.getStat() != null) {
			flag = mInfo.getStat();
		}

		// The detail screen gets flag 3 only when the row's stat is 2; any other stat, including a
		// missing one, gives flag 2. Null text fields above are passed as empty strings.
		if (!flag.equals("2")) {
			intent.putExtra("flag", "2");
		} else {
			intent.putExtra("flag", "3");
		}
		startActivity(intent);
	}

	/********* 下拉刷新上拉加载 ************/
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);

	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page number goes up before the reply comes back; case 2 puts it back on failure, so a
		// failed load asks for the same page next time.
		pageIndex++;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
