/*
 * Shows one doctor's profile and lets the user like, bookmark, share, consult or book that doctor.
 * The doctor id arrives as the "yid" extra; initView binds views and listeners, then
 * requestRegister POSTs it. Every request reports to the single mHandler, which dispatches on
 * what: 1 for the profile, 20 for a like, 21 for a bookmark, 36 for share content and 2 for a
 * failed request. A parsed profile is kept in myInfo and drawn by requestValuation, and later
 * actions read it, so each use of myInfo is null-guarded for taps made before it arrives. Every
 * action except sharing needs a logged-in user and otherwise opens the login prompt.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melnoza.R;
import com.melnoza.bean.BigDoctorDetailsInfo;
import com.melnoza.bean.ShareInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.CircleProgressBarView;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 功能：医生详情
 */
public class BigDoctorDetailsDoctorNoteActivity extends BaseActivity implements
		View.OnClickListener, OnekeyShare.OnShareSucceedListener {

	/**
	 * 头像
	 */
	CircleImageView ivHead;
	/**
	 * 医生姓名
	 */
	TextView tvDoctorname;
	/**
	 * 点赞
	 */
	TextView tvPraise;
	/**
	 * 职称
	 */
	TextView tvDoctortitle;
	/**
	 * 医院(第一)
	 */
	TextView tvHospitalOne;
	/**
	 * 医院(第二)
	 */
	TextView tvHospitalTwo;
	/**
	 * 接诊次数
	 */
	TextView tvAdmissions;
	/**
	 * 治疗
	 */
	TextView tvCure;
	/**
	 * 服务
	 */
	TextView tvService;
	/**
	 * 治疗
	 */
	CircleProgressBarView pbCure;
	/**
	 * 服务
	 */
	CircleProgressBarView pbService;
	/**
	 * 医生简介
	 */
	TextView tvDoctor;
	/**
	 * 医生详情
	 */
	TextView tvNoteDetails;
	/**
	 * 咨询
	 */
	TextView tvConsult;
	/**
	 * 挂号
	 */
	TextView tvRegistration;
	/** 专家id */
	String yid;
	/** bitmap的统一管理工具类 */
	BitmapUtils mBitmapUtils;
	/**
	 * Assigned by every what-1 reply even when its status is not "1", so a non-null value does not
	 * prove the profile was drawn.
	 */
	BigDoctorDetailsInfo myInfo;

	/******** 分享 **********/
	ShareInfo mShareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, because initView ends by sending yid in the profile request.
		yid = getIntent().getStringExtra("yid");
		setContentView(R.layout.activity_doctor_details_doctor_note);
		initView();
	}

	/**
	 * 初始化数据
	 * */
	private void initView() {
		showTitle("医生详情");
		showBackBtn(true);
		/** 控制右侧图标显示和自定义图标 */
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
		tvDoctor = (TextView) findViewById(R.id.tv_activity_doctor_details_doctor_note);
		tvNoteDetails = (TextView) findViewById(R.id.tv_activity_doctor_details_doctor_note_details);
		tvConsult = (TextView) findViewById(R.id.tv_activity_doctor_details_consult);
		tvRegistration = (TextView) findViewById(R.id.tv_activity_doctor_details_registration);

		// Both dials use a maximum of 100, so the percentages set in requestValuation map directly
		// onto their fill.
		pbCure.setMax(100, "治疗效果", 1);
		pbService.setMax(100, "服务态度", 2);
		mBitmapUtils = new BitmapUtils(this);
		/** 监听 */
		tvConsult.setOnClickListener(this);
		tvRegistration.setOnClickListener(this);
		tvPraise.setOnClickListener(this);
		// ivRight and ivTwoRight are the title-bar icons enabled just above; onClick sees them as
		// iv_public_right (bookmark) and iv_public_right_left (share).
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);
		/** 请求网络 */
		requestRegister();
	}

	/**
	 * 请求网络数据
	 */
	private void requestRegister() {
		RequestParams params = new RequestParams();// 填入所有需要的文本
		params.addBodyParameter("yid", "" + yid);
		// What 1 routes the reply to the profile case of mHandler.
		NetUtil.sendRequest(mHandler, 1,
				"http://www.clinic-portal.example/wap.php?op=docshow", params, 1);
	}

	/**
	 * 请求网络点赞
	 */
	private void requestPraise() {
		RequestParams params = new RequestParams();// 填入所有需要的文本
		params.addBodyParameter("id", "" + yid);
		// Only reached after onClick has checked that the userid is non-null and not "-1".
		params.addBodyParameter("userid", "" + info.getUserid());
		NetUtil.sendRequest(mHandler, 20,
				"http://www.clinic-portal.example/wap.php?op=praise", params, 1);
	}

	/**
	 * 请求网络收藏
	 */
	private void requestCollect() {
		RequestParams params = new RequestParams();// 填入所有需要的文本
		params.addBodyParameter("newsid", "6");
		params.addBodyParameter("fid", "" + yid);
		// The fallback text would be sent only for a null userid, which the login check in onClick
		// already rules out.
		params.addBodyParameter(
				"userid",
				info.getUserid() != null ? info.getUserid() : "UserId为空");
		// The title comes from the profile once it has loaded, otherwise an empty string is sent.
		params.addBodyParameter("title",
				myInfo != null && myInfo.getUsername() != null ? myInfo.getUsername() : "");
		NetUtil.sendRequest(mHandler, 21,
				"http://www.clinic-portal.example/wap.php?op=collection", params, 1);
	}

	/**
	 * 请求分享内容
	 */
	private void requestShare() {
		RequestParams params = new RequestParams();// 填入所有需要的文本
		params.addBodyParameter("newsid", "6");
		params.addBodyParameter("id", "" + yid);
		// Sharing needs no login; share content is fetched again on every tap and shown only when
		// the what-36 reply arrives.
		NetUtil.sendRequest(mHandler, 36,
				"http://www.clinic-portal.example/wap.php?op=urldocnews", params, 1);
	}

	/**
	 * 网络访问逻辑
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				/** 解析医生详情 */
				String result = (String) msg.obj;
				// Overwritten whatever the status, so later actions always see the newest parsed
				// reply.
				myInfo = BigDoctorDetailsInfo.parse(result);
				if (myInfo != null) {
					String status = myInfo.getStatus();
					if ("1".equals(status)) {
						// Only status "1" fills the screen; another status and an unparseable
						// reply both end in the same failure toast.
						requestValuation(myInfo);
					} else {
						ToastUtils.showShort(
								BigDoctorDetailsDoctorNoteActivity.this, "网络请求失败");
					}
				} else {
					ToastUtils.showShort(
							BigDoctorDetailsDoctorNoteActivity.this, "网络请求失败");
				}
				break;
			case 20:
				/** 解析点赞 */
				String resulttwo = (String) msg.obj;
				String praison = StatusInfo.parse(resulttwo);
				// Any status other than "1" is reported to the user as already liked.
				if (praison.equals("1")) {
					// The shown count is the profile's count plus one, so "12" displays 13; with
					// no profile loaded it starts from 0 and displays 1.
					int praise = Integer.parseInt(myInfo != null && myInfo.getYspraise() != null ? myInfo
							.getYspraise() : "0");
					tvPraise.setText(""+(praise+1));
					ToastUtils.showShort(
							BigDoctorDetailsDoctorNoteActivity.this, "点赞成功！");
				} else {
					ToastUtils.showShort(
							BigDoctorDetailsDoctorNoteActivity.this, "您已经点过赞了！");
				}
				break;
			case 21:
				/** 解析收藏 */
				String resultthree = (String) msg.obj;
				String collectstatus = StatusInfo.parse(resultthree);
				// Any status other than "1" is reported to the user as already bookmarked.
				if (collectstatus.equals("1")) {
					ToastUtils.showShort(
							BigDoctorDetailsDoctorNoteActivity.this, "收藏成功！");
				} else {
					ToastUtils.showShort(
							BigDoctorDetailsDoctorNoteActivity.this, "您已经收藏过了！");
				}
				break;
			case 36:
				/** 解析分享 */
				String resultFour = (String) msg.obj;
				mShareInfo = ShareInfo.parse(resultFour);
				if (mShareInfo != null) {
					String status = mShareInfo.getStatus();
					if ("1".equals(status)) {
						// showShare reads mShareInfo, so it is called only after a parsed value
						// with status "1" has been stored there.
						showShare();
					} else {
						ToastUtils.showShort(
								BigDoctorDetailsDoctorNoteActivity.this, "网络请求失败");
					}
				} else {
					ToastUtils.showShort(
							BigDoctorDetailsDoctorNoteActivity.this, "网络请求失败");
				}
				break;
			// Shared failure code for every request above, so the toast cannot say which request
			// failed.
			case 2:
				/** 请求失败 */
				ToastUtils.showShort(BigDoctorDetailsDoctorNoteActivity.this,
						"网络请求失败");
				break;
			}
		}

	};

	/**
	 * 请求数据到达，赋值
	 * */
	@SuppressWarnings("deprecation")
	private void requestValuation(BigDoctorDetailsInfo myInfo) {
		if (myInfo != null) {
			// A null or empty photo URL falls back to the bundled default avatar; otherwise
			// BitmapUtils loads the image from the URL into ivHead.
			String photo = myInfo.getPhoto() != null ? myInfo.getPhoto() : "";
			if ("".equals(photo)) {
				ivHead.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_doctor_one));
			} else {
				mBitmapUtils.display(ivHead, photo);
			}
			String doctorName = myInfo.getUsername() != null ? myInfo
					.getUsername() : "";
			tvDoctorname.setText(doctorName);
			tvPraise.setText(myInfo.getYspraise() != null ? myInfo.getYspraise()
					: "");
			tvDoctortitle
					.setText(myInfo.getYsclinicaltitles() != null ? myInfo
							.getYsclinicaltitles() : "");
			String docHos = myInfo.getYsteachingtitles() != null ? myInfo
					.getYsteachingtitles() : "";
			// Asterisks become line breaks, so "A*B" shows A and B on two lines in the first view,
			// which is why the second hospital view is hidden.
			String newDocHos = docHos.replace("*", "\n");
			tvHospitalOne.setText(newDocHos);
			tvHospitalTwo.setVisibility(View.GONE);
			String frequency = myInfo.getYsadmissionsnum() != null ? myInfo
					.getYsadmissionsnum() : "0";
			// The count is wrapped in a font tag so Html.fromHtml colours it; a missing count
			// shows as 0.
			String admissions = doctorName
					+ "医生，已通过灯塔医生平台接诊： <font color='#FE8D39'>" + frequency
					+ "次" + "</font>";
			tvAdmissions.setText(Html.fromHtml(admissions));
			// Missing scores default to 0; present values must be whole-number strings for
			// parseInt to accept them.
			int cure = Integer.parseInt(myInfo.getYseffect() != null ? myInfo
					.getYseffect() : "0");
			int service = Integer.parseInt(myInfo.getYsattitude() != null ? myInfo
					.getYsattitude() : "0");
			pbCure.setProgress(cure);
			pbService.setProgress(service);
			// A cure score of 85 renders as two tabs and "85%", with the label on the next line.
			tvCure.setText("\t\t" + cure + "%\n" + "治疗效果");
			tvService.setText("\t\t" + service + "%\n" + "服务态度");
			String s = myInfo.getYsintroductionone() != null ? myInfo
					.getYsintroductionone() : "";
			// The introduction is rendered as HTML, so markup in the reply is shown as formatting
			// rather than as text.
			tvDoctor.setText(Html.fromHtml(s));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_doctor_details_consult:
			/** 免费咨询 */
			if (info.getUserid() != null && !"-1".equals(info.getUserid())) {
				Intent consultIntent = new Intent(this, FreeInquiryActivity.class);
				startActivity(consultIntent);
			} else {
				showDialog();
			}
			break;
		case R.id.tv_activity_doctor_details_registration:
			/** 在线挂号 */
			if (info.getUserid() != null && !"-1".equals(info.getUserid())) {
				Intent registrationIntent = new Intent(this,
						ReservationActivity.class);
				// Passes the profile's userid under the "yid" key, or an empty string if the
				// profile has not loaded.
				registrationIntent.putExtra("yid",
						myInfo != null && myInfo.getUserid() != null ? myInfo.getUserid() : "");
				startActivity(registrationIntent);
			} else {
				showDialog();
			}
			break;
		case R.id.tv_doctor_details_praise:
			/** 点赞 */
			if (info.getUserid() != null && !"-1".equals(info.getUserid())) {
				requestPraise();
			} else {
				showDialog();
			}
			break;
		case R.id.iv_public_right:
			/** 收藏 */
			if (info.getUserid() != null && !"-1".equals(info.getUserid())) {
				requestCollect();
			} else {
				showDialog();
			}
			break;
		case R.id.iv_public_right_left:
			/** 分享 */
			requestShare();
			break;
		}
	}

	private void showShare() {

		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(mShareInfo.getTitle() != null ? mShareInfo.getTitle() : "");
		// imageUrl图片网络地址
		oks.setImageUrl(mShareInfo.getPhoto() != null ? mShareInfo.getPhoto()
				: "");
		// text是分享文本
		oks.setText(mShareInfo.getContent() != null ? mShareInfo.getContent()
				: "");
		// url分享链接
		oks.setUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");

		// titleUrl标题跳转链接
		oks.setTitleUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");

		// 显示编辑页
		oks.show(this);
	}

	/** 弹出对话框，提示登录 */
	@SuppressWarnings("deprecation")
	private void showDialog() {
		// Confirming dismisses the dialog and opens LoginActivity; cancelling only dismisses it.
		SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您还没有登陆，是否现在登陆？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(
						BigDoctorDetailsDoctorNoteActivity.this,
						LoginActivity.class);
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
	public void onShareSucceed() {
		// Called through the OnShareSucceedListener interface and only shows a toast.
		ToastUtils.showShort(this, "分享成功");
	}

}
