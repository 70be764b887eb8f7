/*
 * Shows one doctor's profile and a paged list of patient reviews, and lets the user like,
 * bookmark, share, start a free consultation or book an appointment. Setup loads the profile
 * first, and the review list is requested only after the profile response succeeds. Every request
 * passes a code that mHandler switches on to update the screen on the UI thread. Liking,
 * bookmarking, consulting and booking need a logged-in user, and otherwise offer a login dialog.
 * Sharing needs no login.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melnoza.R;
import com.melnoza.adapter.BigDoctorDetailsEvaluateListTwoAdapter;
import com.melnoza.bean.BigDoctorDetailsEvaluateListInfo;
import com.melnoza.bean.BigDoctorDetailsInfo;
import com.melnoza.bean.ShareInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.CircleProgressBarView;
import com.melnoza.view.MeListView;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BigDoctorDetailsEvaluateListActivity extends BaseActivity implements View.OnClickListener,
		MeListView.OnListLoadListener {

	ScrollView svDetails;// 详情界面总界面
	CircleImageView ivHead;// 头像
	TextView tvDoctorname;// 医生姓名
	TextView tvPraise;// 点赞
	TextView tvDoctortitle;// 医生职称
	TextView tvHospitalOne;// 所属医院第一个
	TextView tvHospitalTwo;// 所属医院第二个
	TextView tvAdmissions;// 接诊次数
	TextView tvCure;// 治疗效果
	TextView tvService;// 服务态度
	CircleProgressBarView pbCure, pbService;// 治疗效果与服务态度线性图
	TextView tvEvaluateNub;// 评价多少位
	TextView tvEvaluateMore;// 全部评价
	MeListView mListView;// 评价列表
	TextView tvConsult;// 免费问诊
	TextView tvRegistration;// 预约挂号

	BigDoctorDetailsEvaluateListTwoAdapter mAdapter;
	/**
	 * Single backing list shared with mAdapter: the handler appends or replaces its contents and
	 * then calls notifyDataSetChanged.
	 */
	List<BigDoctorDetailsEvaluateListInfo> mList;
	/**
	 * Stays null until the profile response parses, so click handlers and the like counter guard
	 * every read of it.
	 */
	BigDoctorDetailsInfo myInfo;
	BitmapUtils mBitmapUtils;

	String yid;// 上个界面传过来的医生id

	/**
	 * Filled by the share response, and read by showShare right after a status of "1".
	 */
	ShareInfo mShareInfo;

	/**
	 * Number of the review page most recently requested. onLoadMore increments it before sending,
	 * so when a response arrives it names that page and is compared against the total page count.
	 */
	int pageIndex = 1;// 默认页数
	/**
	 * When true, the next non-empty review page replaces mList instead of being appended to it.
	 */
	boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_details_evaluate_list);
		// Doctor id that keys the profile, review, share, like and bookmark requests.
		yid = getIntent().getStringExtra("yid");
		initView();
	}

	private void initView() {
		showTitle("医生详情");
		showBackBtn(true);
		showRightIv(true, R.drawable.ic_collect);
		showRightTwoIv(true, R.drawable.ic_share);

		ivHead = (CircleImageView) findViewById(R.id.iv_doctor_details_head);
		tvDoctorname = (TextView) findViewById(R.id.tv_doctor_details_doctorname);
		tvPraise = (TextView) findViewById(R.id.tv_doctor_details_praise);
		tvDoctortitle = (TextView) findViewById(R.id.tv_doctor_details_doctortitle);
		tvHospitalOne = (TextView) findViewById(R.id.tv_doctor_details_hospital_one);
		tvHospitalTwo = (TextView) findViewById(R.id.tv_doctor_details_hospital_two);
		tvAdmissions = (TextView) findViewById(R.id.tv_doctor_details_admissions);
		tvCure = (TextView) findViewById(R.id.tv_activity_doctor_details_cure);
		tvService = (TextView) findViewById(R.id.tv_activity_doctor_details_service);
		pbCure = (CircleProgressBarView) findViewById(R.id.pb_activity_doctor_details_cure);
		pbService = (CircleProgressBarView) findViewById(R.id.pb_activity_doctor_details_service);
		mListView = (MeListView) findViewById(R.id.lv_activity_doctor_details_evaluate_list);
		tvEvaluateNub = (TextView) findViewById(R.id.tv_activity_doctor_details_evaluate_nub);
		tvEvaluateMore = (TextView) findViewById(R.id.tv_activity_doctor_details_evaluate_more);
		tvConsult = (TextView) findViewById(R.id.tv_activity_doctor_details_consult);
		tvRegistration = (TextView) findViewById(R.id.tv_activity_doctor_details_registration);

		// Both rings use a maximum of 100, so the percentage values from the profile can be passed
		// to setProgress unchanged.
		pbCure.setMax(100, "治疗效果", 1);
		pbService.setMax(100, "服务态度", 2);

		mList = new ArrayList<BigDoctorDetailsEvaluateListInfo>();
		mAdapter = new BigDoctorDetailsEvaluateListTwoAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		// Only pull-up loading of further pages is enabled. Pull-down refresh stays off.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);

		mBitmapUtils = new BitmapUtils(this);

		tvConsult.setOnClickListener(this);
		tvRegistration.setOnClickListener(this);
		tvPraise.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);

		// Starts the chain: profile first, then requestValuation fills the views and asks for
		// review page 1.
		requestRegister();
	}

	// 根据YID请求详细医生详细信息
	private void requestRegister() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("yid", "" + yid);
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-service.example/wap.php?op=docshow", params, 1);
	}

	// 医生列表评价请求
	private void requestDoctorEvaluate(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("yid", "" + yid);
		params.addBodyParameter("page", "" + page);
		NetUtil.sendRequest(mHandler, 22, "http://www.clinic-service.example/wap.php?op=doceval", params, 1);
	}

	/**
	 * 分享请求
	 */
	private void requestShare() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", "6");
		params.addBodyParameter("id", "" + yid);
		NetUtil.sendRequest(mHandler, 36, "http://www.clinic-service.example/wap.php?op=urldocnews", params, 1);
	}

	/**
	 * 点赞请求
	 */
	private void requestPraise() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "" + yid);
		// Reached only from onClick after the login check has passed.
		params.addBodyParameter("userid", "" + info.getUserid());
		NetUtil.sendRequest(mHandler, 20, "http://www.clinic-service.example/wap.php?op=praise", params, 1);
	}

	/**
	 * 收藏请求
	 */
	private void requestCollect() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", "6");
		params.addBodyParameter("fid", "" + yid);
		params.addBodyParameter("userid", "" + (info.getUserid() != null ? info.getUserid() : "UserId为空"));
		// The doctor's name is sent as the bookmark title, or an empty string if the profile has
		// not loaded yet.
		params.addBodyParameter("title", "" + (myInfo != null && myInfo.getUsername() != null ? myInfo.getUsername() : ""));
		NetUtil.sendRequest(mHandler, 21, "http://www.clinic-service.example/wap.php?op=collection", params, 1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String status = "";
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// If parsing returns null, the break leaves the switch without touching the views,
				// but stopListViewLoad below still runs.
				myInfo = BigDoctorDetailsInfo.parse(result);
				if (myInfo != null) {
					status = myInfo.getStatus();
				} else {
					break;
				}
				if ("1".equals(status)) {
					requestValuation(myInfo);
				}
				break;
			case 20:
				String resulttwo = (String) msg.obj;
				String success = StatusInfo.parse(resulttwo);
				if (success.equals("1")) {
					// The new count is the profile's like count plus one, not the value currently
					// shown. For example, a loaded count of "12" becomes "13".
					int praise = Integer.parseInt(myInfo != null && myInfo.getYspraise() != null ? myInfo.getYspraise() : "0");
					tvPraise.setText("" + (praise + 1));
					Toast.makeText(BigDoctorDetailsEvaluateListActivity.this, "点赞成功！", 0).show();
				} else {
					Toast.makeText(BigDoctorDetailsEvaluateListActivity.this, "您已经点过攒了！", 0).show();
				}
				break;
			case 21:
				String resultthree = (String) msg.obj;
				String success3 = StatusInfo.parse(resultthree);
				if (success3.equals("1")) {
					Toast.makeText(BigDoctorDetailsEvaluateListActivity.this, "收藏成功！", 0).show();
				} else {
					Toast.makeText(BigDoctorDetailsEvaluateListActivity.this, "您已经收藏过了", 0).show();
				}
				break;
			case 22:
				String resultDoctorEvaluate = (String) msg.obj;
				BigDoctorDetailsEvaluateListInfo evaInfo = BigDoctorDetailsEvaluateListInfo.parse(resultDoctorEvaluate);
				if (evaInfo != null) {
					status = evaInfo.getStatus();
					// A missing or empty numy counts as 0 pages, so the first non-empty page turns
					// load-more off.
					int totalPages = Integer.parseInt(evaInfo.getNumy() != null && !"".equals(evaInfo.getNumy())
							? evaInfo.getNumy() : "0");
					if ("1".equals(status)) {
						List<BigDoctorDetailsEvaluateListInfo> historyList = evaInfo.getmEvaluateList();
						// An empty or missing page leaves both the list and the load-more state
						// unchanged.
						if (historyList != null && !historyList.isEmpty()) {
							// Example: with numy "3", pages 1 and 2 keep load-more on, and page 3
							// turns it off.
							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// The list is cleared only once replacement rows have arrived, so a
							// refresh that returns nothing keeps the old rows.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 36:
				String resultFour = (String) msg.obj;
				mShareInfo = ShareInfo.parse(resultFour);

				if (mShareInfo != null) {
					status = mShareInfo.getStatus();
				} else {
					break;
				}
				if ("1".equals(status)) {
					showShare();
				}
				break;
			}
			// Runs after every case, including the early breaks, so the list's loading indicators
			// always stop once any response is handled.
			stopListViewLoad();
		};
	};

	private void requestValuation(BigDoctorDetailsInfo myInfo) {
		if (myInfo != null) {
			String photo = "";
			if (myInfo.getPhoto() != null) {
				photo = myInfo.getPhoto();
			}
			// A missing or empty photo URL falls back to the bundled default head image instead of
			// a network load.
			if ("".equals(photo)) {
				ivHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_doctor_one));
			} else {
				mBitmapUtils.display(ivHead, photo);
			}
			String doctorName = "";
			if (myInfo.getUsername() != null) {
				doctorName = myInfo.getUsername();
			}
			tvDoctorname.setText(doctorName);

			tvPraise.setText(myInfo.getYspraise() != null ? myInfo.getYspraise() : "");

			tvDoctortitle.setText(myInfo.getYsclinicaltitles() != null ? myInfo.getYsclinicaltitles() : "");

			String docHos = "";
			if (myInfo.getYsteachingtitles() != null) {
				docHos = myInfo.getYsteachingtitles();
			}
			// Each "*" in the teaching-title text starts a new line, so "A*B" shows as two lines
			// in the first hospital view. The second view is hidden.
			String newDocHos = docHos.replace("*", "\n");
			tvHospitalOne.setText(newDocHos);
			tvHospitalTwo.setVisibility(View.GONE);

			String frequency = "0";
			if (myInfo.getYsadmissionsnum() != null) {
				frequency = myInfo.getYsadmissionsnum();
			}
			// Only the count and its unit are wrapped in the colour tag, so Html.fromHtml
			// highlights just that part.
			String admissions = doctorName + "医生，已通过星光医生平台接诊： " + "<font color='#FE8D39'>" + frequency + "次"
					+ "</font>";
			tvAdmissions.setText(Html.fromHtml(admissions));

			int cure = Integer.parseInt(myInfo.getYseffect() != null ? myInfo.getYseffect() : "0");
			int service = Integer.parseInt(myInfo.getYsattitude() != null ? myInfo.getYsattitude() : "0");

			pbCure.setProgress(cure);
			pbService.setProgress(service);

			// Example: a cure value of "85" shows as "85%" above its label, with two leading tabs.
			tvCure.setText("\t\t" + cure + "%\n" + "治疗效果");
			tvService.setText("\t\t" + service + "%\n" + "服务态度");

			String nub = "";
			if (myInfo.getNum() != null) {
				nub = myInfo.getNum();
			}
			// With no count or a count of zero, the label is made INVISIBLE, which keeps its
			// layout space. Otherwise it shows, for example, "(共5位)".
			if ("".equals(nub) || "0".equals(nub)) {
				tvEvaluateNub.setVisibility(View.INVISIBLE);
			} else {
				tvEvaluateNub.setText("(共" + nub + "位)");
				tvEvaluateNub.setVisibility(View.VISIBLE);
			}
			// 还需要加载评价列表
			requestDoctorEvaluate(1);
		}
	}

	/**
	 * 显示分享
	 */
	private void showShare() {
		// The SDK is initialised before the share dialog is built. Null fields from the share
		// response become empty strings.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(mShareInfo.getTitle() != null ? mShareInfo.getTitle() : "");
		oks.setImageUrl(mShareInfo.getPhoto() != null ? mShareInfo.getPhoto() : "");
		oks.setText(mShareInfo.getContent() != null ? mShareInfo.getContent() : "");
		oks.setUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
		// The same link serves as both the share URL and the title URL.
		oks.setTitleUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_doctor_details_consult:// 免费问诊
			// A null user id, or "-1", counts as not logged in. The same check guards booking,
			// liking and bookmarking.
			if (info.getUserid() == null || "-1".equals(info.getUserid())) {
				showDialog();
			} else {
				Intent consultIntent = new Intent(this, FreeInquiryActivity.class);
				consultIntent.putExtra("docid", yid);
				consultIntent.putExtra("inquirytype", "2");
				// catname and catid are passed as null if the profile has not loaded.
				consultIntent.putExtra("catname", myInfo != null ? myInfo.getCatname() : null);
				consultIntent.putExtra("catid", myInfo != null ? myInfo.getCatid() : null);
				startActivity(consultIntent);
			}
			break;
		case R.id.tv_activity_doctor_details_registration:// 预约挂号
			if (info.getUserid() == null || "-1".equals(info.getUserid())) {
				showDialog();
			} else {
				Intent registrationIntent = new Intent(this, ReservationActivity.class);
				// Booking is keyed by the user id returned in the profile response, not by the yid
				// this screen received.
				registrationIntent.putExtra("yid", myInfo != null && myInfo.getUserid() != null ? myInfo.getUserid() : "");
				startActivity(registrationIntent);
			}
			break;
		case R.id.tv_doctor_details_praise:// 医生点赞
			if (info.getUserid() == null || "-1".equals(info.getUserid())) {
				showDialog();
			} else {
				requestPraise();
			}
			break;
		case R.id.iv_public_right:// 收藏
			if (info.getUserid() == null || "-1".equals(info.getUserid())) {
				showDialog();
			} else {
				requestCollect();
			}
			break;
		case R.id.iv_public_right_left:// 分享
			// The share dialog opens only after the share response returns status "1".
			requestShare();
			break;
		}
	}

	/**
	 * 弹出是否登录对话框
	 */
	private void showDialog() {
		SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您还没有登陆，是否现在登陆？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(BigDoctorDetailsEvaluateListActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show(true, false);
	}

	@Override
	public void onRefresh() {
		// Restarts paging at page 1 and marks the response to replace the current rows.
		isRefresh = true;
		pageIndex = 1;
		requestDoctorEvaluate(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Advances to the next page. The handler appends it and disables load-more once pageIndex
		// reaches the total page count.
		pageIndex++;
		requestDoctorEvaluate(pageIndex);
	}

	/**
	 * 停止刷新和加载更多
	 */
	private void stopListViewLoad() {
		// Both indicators are stopped whichever one was active, since the handler cannot tell
		// which gesture caused the request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
