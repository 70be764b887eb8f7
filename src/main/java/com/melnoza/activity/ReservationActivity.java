/*
 * Drives a booking form for one doctor. It reads the doctor key "yid" from the launching intent
 * and sends form POSTs through NetUtil. The replies come back to mHandler tagged by a what code: 1
 * for doctor and default patient details, 51 for adding a patient, 52 for the patient list, 53 for
 * the schedule and 55 for the booking itself. Those replies fill the views and the fields that
 * InformationDelivery later sends, namely doctorid, userdataid, username, catId, doctype, type and
 * time. A successful booking passes its reply fields to ReservationSucceedActivity and closes this
 * screen.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ReservationChangeListInfo;
import com.melnoza.bean.ReservationInfo;
import com.melnoza.bean.ReservationSucceedInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.IdcardUtils;
import com.melnoza.utils.ImageLoader;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.TimeUtils;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.ReservationAddNameWindow;
import com.melnoza.view.ReservationChangeWindow;
import com.melnoza.view.ReservationTimeWindow;
import com.melnoza.view.RoundCornerImageView;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReservationActivity extends BaseActivity implements View.OnClickListener,
		ReservationAddNameWindow.OnNoteListener, ReservationChangeWindow.OnAddListener,
		ReservationChangeWindow.OnChangeNoteListener,
		RadioGroup.OnCheckedChangeListener,ReservationTimeWindow.OnSelectDateConfirmListener{
	Button btfirst;
	Button btreturning;
	RoundCornerImageView ivHead;
	TextView tvDoctorName;
	TextView tvHospital;
	TextView tvDepartments;
	TextView tvType;
	TextView tvTime;
	TextView tvMoney;
	TextView tvUserName;
	Button btnChange;
	Button btnAdd;
	TextView tvIdNumber;
	TextView tvMoblie;
	CheckBox cbDefault;
	Button btnConfirm;
	ImageView ivBackground;
	ReservationAddNameWindow mAddWindow;
	ReservationChangeWindow mChangeWindow;
	ReservationTimeWindow mTimeWindow;
	/**
	 * Visit kind sent as "type": "1" for a first visit, "2" for a returning one, switched by the
	 * two toggle buttons.
	 */
	String type;
	/**
	 * Chosen date in yyyy-MM-dd form; an empty string means no date is picked yet, and confirm
	 * then refuses to submit.
	 */
	String time;
	UserInfo mInfo;
	ImageLoader mImageLoader;
	BitmapUtils mBitmapUtils;
	IdcardUtils mIDCardValidate;
	MySharedPreferences sp;
	/**
	 * Doctor key from the intent, sent as "doctorid" when booking and as the key for the detail
	 * and schedule requests.
	 */
	String yid;
	String doctorid;
	String userId;
	/**
	 * Id of the patient the booking is made for, set from reply 1 or by picking one in
	 * mChangeWindow; while empty, confirm is refused.
	 */
	String userdataid;
	String username;
	String ks;
	String doctype;
	String catId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		// Must be read before initView, because the requests issued there already send yid.
		yid = getIntent().getStringExtra("yid");
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the patient list every time the screen becomes visible; on first start this is a
		// second request next to the one made in initView.
		requestChange();
	}
	
	private void initView() {
		showTitle("预约挂号");
		showBackBtn(true);
		// Start with no date chosen and the first-visit type, matching the initial button state.
		time = "";
		type = "1";
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored user id of "-1" is sent as an empty userid when booking.
		userId = !"-1".equals(mInfo.getUserid()) ? mInfo
				.getUserid() : "";

		btfirst = (Button) findViewById(R.id.btn_reservation_first);
		btreturning = (Button) findViewById(R.id.btn_reservation_returning);
		ivHead = (RoundCornerImageView) findViewById(R.id.iv_reservation_head);
		tvDoctorName = (TextView) findViewById(R.id.tv_reservation_doctor_name);
		tvHospital = (TextView) findViewById(R.id.tv_reservation_hospital);
		tvDepartments = (TextView) findViewById(R.id.tv_reservation_departments);
		tvType = (TextView) findViewById(R.id.tv_reservation_type);
		tvTime = (TextView) findViewById(R.id.tv_reservation_time);
		tvMoney = (TextView) findViewById(R.id.tv_reservation_money);
		tvUserName = (TextView) findViewById(R.id.tv_reservation_user_name);
		btnChange = (Button) findViewById(R.id.btn_reservation_change);
		btnAdd = (Button) findViewById(R.id.btn_reservation_add);
		tvIdNumber = (TextView) findViewById(R.id.tv_reservation_id_number);
		tvMoblie = (TextView) findViewById(R.id.tv_reservation_moblie);
		cbDefault = (CheckBox) findViewById(R.id.cb_reservation_default);
		btnConfirm = (Button) findViewById(R.id.btn_reservation_confirm);
		ivBackground = (ImageView) findViewById(R.id.iv_reservation_background);
		tvTime.setText("请选择\t>");
		requestChange();
		requestTime();
		mIDCardValidate = new IdcardUtils();
		mImageLoader = new ImageLoader(ReservationActivity.this);
		mBitmapUtils = new BitmapUtils(this);
		mTimeWindow = new ReservationTimeWindow(ReservationActivity.this);
		mAddWindow = new ReservationAddNameWindow(ReservationActivity.this,
				ivBackground);
		btfirst.setOnClickListener(ReservationActivity.this);
		btreturning.setOnClickListener(this);
		mTimeWindow.setOnSelectDateConfirmListener(this);
		mAddWindow.setNoteListener(this);
		tvTime.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		ivBackground.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// Loads the doctor and default patient; the reply arrives as what 1 and is shown by
		// requestValuation.
		requestRegister();
	}

	/**
	 * Dispatches network replies by their what code; whatever the code, the progress dialog shown
	 * by confirm is dismissed at the end.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 请求就诊人信息
				String result = (String) msg.obj;
				// A null parse result or any status other than "1" only shows a failure toast and
				// leaves the form unchanged.
				ReservationInfo myInfo = ReservationInfo.parse(result);
				if (myInfo != null) {
					String status = myInfo.getStatus();
					if ("1".equals(status)) {
						requestValuation(myInfo);
					} else {
						ToastUtils.showShort(ReservationActivity.this,
								"网络请求失败");
					}
				} else {
					ToastUtils.showShort(ReservationActivity.this, "网络请求失败");
				}
				break;
			case 2:
				ToastUtils.showShort(ReservationActivity.this, "网络请求失败");
				break;
			case 51:// 添加就诊人
				String resultthree = (String) msg.obj;
				// StatusInfo.parse yields a status string: "1" means added, "22" means the
				// five-patient limit was hit, and anything else counts as failure.
				String threeInfo = StatusInfo.parse(resultthree);
				if (threeInfo.equals("1")) {
					ToastUtils.showShort(ReservationActivity.this, "添加成功！");
					// Both the default details and the patient list are reloaded so the new
					// patient shows up on the form and in the chooser.
					requestRegister();
					requestChange();
				} else if (threeInfo.equals("22")) {
					ToastUtils.showShort(ReservationActivity.this,
							"最多只能添加5位就诊人信息！");
				} else {
					ToastUtils.showShort(ReservationActivity.this, "添加失败！");
				}
				break;

			case 52:// 信息变更

				String resulttwo = (String) msg.obj;
				ReservationChangeListInfo mChangeInfo = ReservationChangeListInfo
						.parse(resulttwo);
				if (mChangeInfo != null) {
					String status = mChangeInfo.getStatus();
					if ("1".equals(status)) {
						List<ReservationChangeListInfo> historyList = mChangeInfo
								.getmReservationChangeListInfo();
						// An empty or missing list keeps whatever mChangeWindow was built before;
						// if none was ever built, the change button asks the user to add a patient
						// first.
						if (historyList != null && !historyList.isEmpty()) {
							mChangeWindow = new ReservationChangeWindow(
									ReservationActivity.this, ivBackground,
									historyList);
							mChangeWindow.setAddListener(ReservationActivity.this);
							mChangeWindow.setChangeNoteListener(ReservationActivity.this);

						}
					} else {
						ToastUtils.showShort(ReservationActivity.this,
								"网络请求失败");
					}
				} else {
					ToastUtils.showShort(ReservationActivity.this, "网络请求失败");
				}
				break;

			case 55:// 预约挂号
				String resultFive = (String) msg.obj;
				ReservationSucceedInfo sucInfo = ReservationSucceedInfo
						.parse(resultFive);
				if (sucInfo != null) {
					String status = sucInfo.getStatus();
					// Status "1" opens the success screen, "-8" is the five-bookings-per-day
					// limit, and anything else is reported as a failure.
					if ("1".equals(status)) {
						Intent intent = new Intent(ReservationActivity.this,
								ReservationSucceedActivity.class);
						// Null reply fields are replaced with "" so the next screen never receives
						// null extras from here.
						intent.putExtra("name",
								sucInfo.getName() != null ? sucInfo.getName()
										: "");
						intent.putExtra(
								"username",
								sucInfo.getUsername() != null ? sucInfo
										.getUsername() : "");
						intent.putExtra(
								"dateday",
								sucInfo.getDateday() != null ? sucInfo
										.getDateday() : "");
						intent.putExtra(
								"doctype",
								sucInfo.getDoctype() != null ? sucInfo
										.getDoctype() : "");
						intent.putExtra(
								"mobile",
								sucInfo.getMobile() != null ? sucInfo
										.getMobile() : "");
						intent.putExtra(
								"yyname",
								sucInfo.getYyname() != null ? sucInfo
										.getYyname() : "");
						intent.putExtra(
								"catname",
								sucInfo.getCatname() != null ? sucInfo
										.getCatname() : "");
						startActivity(intent);
						// Closing this activity means going back from the success screen does not
						// return to the submitted form.
						finish();
					} else if ("-8".equals(status)) {
						ToastUtils.showShort(ReservationActivity.this,
								"抱歉！每日预约挂号不能超过五次。");
					} else {
						ToastUtils.showShort(ReservationActivity.this,
								"网络请求失败");
					}
				} else {
					ToastUtils.showShort(ReservationActivity.this, "网络请求失败");
				}
				break;
			default:
				break;

			}

			// Runs for every message, including unknown codes, so the dialog never stays open
			// after a reply.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

		}
	};

	/*
	 * 预约挂号
	 */
	private void requestRegister() {
		// Sends the doctor key as "userid" and the logged-in id as "id"; the reply is handled as
		// what 1.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + yid);
		params.addBodyParameter("id", "" + (info.getUserid() != null ? info
				.getUserid() : ""));
		NetUtil.sendRequest(mHandler, 1,
				"http://www.clinic-service.example/wap.php?op=docreg", params, 1);
	}

	/*
	 * 展示就诊人默认信息
	 */
	private void requestValuation(ReservationInfo myInfo) {
		// Copies the reply into the fields InformationDelivery sends; null strings become "" so
		// the empty checks in onClick work.
		doctorid = myInfo.getYid() != null ? myInfo.getYid() : "";
		userdataid = myInfo.getId() != null ? myInfo.getId() : "";
		mBitmapUtils
				.display(
						ivHead,
						myInfo.getPhoto() != null ? myInfo.getPhoto()
								: "");
		username = myInfo.getUsername() != null ? myInfo.getUsername()
				: "　　" + myInfo.getYsclinicaltitles() != null ? myInfo.getYsclinicaltitles() : "";
		tvDoctorName.setText(username);
		tvHospital.setText(myInfo.getYyname() != null ? myInfo.getYyname() : "");
		ks = myInfo.getCatname() != null ? myInfo.getCatname() : "";
		tvDepartments.setText(ks);
		catId = myInfo.getCatid() != null ? myInfo.getCatid() : "";
		doctype = myInfo.getDoctype() != null ? myInfo.getDoctype() : "";
		tvType.setText(myInfo.getDoctype() != null ? myInfo.getDoctype() : "");
		// Keeps a date the user already picked when the details reload after a patient is added.
		if("".equals(time)){
			tvTime.setText("请选择\t>");
		}else{
			tvTime.setText(time);
		}
		tvMoney.setText(myInfo.getCost() + "元");
		tvUserName.setText(myInfo.getName() != null ? myInfo.getName() : "");
		tvIdNumber.setText(myInfo.getIdentity() != null ? myInfo
				.getIdentity() : "");
		tvMoblie.setText(myInfo.getMobile() != null ? myInfo.getMobile() : "");

	}

	/*
	 * 添加就诊人信息
	 */
	private void requestAdd(String name, String idNumber, String age,
			String mobile) {
		// Called only after judgeUserImport has accepted the input; the reply is handled as what
		// 51.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + (info.getUserid() != null ? info
				.getUserid() : ""));
		params.addBodyParameter("name", "" + name);
		params.addBodyParameter("identity", "" + idNumber);
		params.addBodyParameter("mobile", "" + mobile);
		params.addBodyParameter("age", "" + age);
		NetUtil.sendRequest(mHandler, 51,
				"http://www.clinic-service.example/wap.php?op=myjzrupadd", params, 1);
	}

	/*
	 * 请求就诊人列表信息
	 */
	private void requestChange() {
		// The reply, what 52, rebuilds mChangeWindow from the returned patient list.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "" + (info.getUserid() != null ? info
				.getUserid() : ""));
		NetUtil.sendRequest(mHandler, 52,
				"http://www.clinic-service.example/wap.php?op=docregup", params, 1);
	}

	/*
	 * 请求安排时间信息
	 */
	private void requestTime() {
		// Asks for the doctor's schedule; the reply is tagged 53.
		RequestParams params = new RequestParams();
		params.addBodyParameter("yid", "" + yid);
		NetUtil.sendRequest(mHandler, 53,
				"http://www.clinic-service.example/wap.php?op=docregtime", params, 1);
	}

	/*
	 * 预约挂号请求
	 */
	private void InformationDelivery() {
		// Sends time as both createday and dateday, and catId (not the department name in ks) as
		// "ks"; ischeck and isSMS are always "0". The reply is what 55.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + userId);
		params.addBodyParameter("doctorid", "" + yid);
		params.addBodyParameter("username", "" + username);
		params.addBodyParameter("userdataid", "" + userdataid);
		params.addBodyParameter("ks", "" + catId);
		params.addBodyParameter("type", "" + type);
		params.addBodyParameter("ischeck", "0");
		params.addBodyParameter("isSMS", "0");
		params.addBodyParameter("createday", "" + time);
		params.addBodyParameter("dateday", "" + time);
		params.addBodyParameter("doctype", "" + doctype);
		NetUtil.sendRequest(mHandler, 55,
				"http://www.clinic-service.example/wap.php?op=docregghs", params, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 // The toolbar back button and the hardware back key both go through the same discard
		 // prompt.
		 case R.id.btn_public_left:// 返回键
	        		showDialog();
	        	break;
		case R.id.tv_reservation_time:// 选择时间
			if (mTimeWindow != null) {
				mTimeWindow.showWindow(v);
			}
			break;

		case R.id.btn_reservation_change:// 更换就诊人
			// mChangeWindow exists only after a non-empty patient list reply.
			if (mChangeWindow != null) {
				mChangeWindow.showNickNameWindow();
			} else {
				ToastUtils.showShort(ReservationActivity.this,
						"您还没有就诊人信息，请点击添加按钮。");
			}
			break;
		case R.id.btn_reservation_add:// 添加就诊人
			mAddWindow.showNickNameWindow();
			break;

		// Selecting a visit type sets type and swaps the two button backgrounds so only the chosen
		// one looks active.
		case R.id.btn_reservation_first:// 初诊
			type = "1";
			btfirst.setBackgroundResource(R.drawable.share_switch_first_end);
			btfirst.setText("初诊");
			btreturning.setBackgroundResource(R.drawable.visit_button_normal);
			break;
		case R.id.btn_reservation_returning:// 复诊
			type = "2";
			btreturning.setBackgroundResource(R.drawable.share_switch_first_end);
			btreturning.setText("复诊");
			btfirst.setBackgroundResource(R.drawable.first_visit_button_normal);
			break;

		// Checks run in order: the acknowledgement box, then a date, then a patient id; the first
		// one missing shows its toast and nothing is sent.
		case R.id.btn_reservation_confirm:// 确定按钮
			boolean flag = cbDefault.isChecked();
			if (!flag) {
				ToastUtils.showShort(ReservationActivity.this, "请您在我已了解前面勾选");
			} else {
				if (time == null || "".equals(time)) {
					ToastUtils.showShort(ReservationActivity.this, "请您选择时间");
				} else if (userdataid == null || "".equals(userdataid)) {
					ToastUtils.showShort(ReservationActivity.this, "请您添加就诊人信息");
				} else {
					// The dialog is shown only if it is not already up; the reply handler
					// dismisses it.
					if (mDialog != null && !mDialog.isShowing()) {
						mDialog.setDialogTitle("正在提交...");
						mDialog.show();
					}
					InformationDelivery();

				}
			}
			break;
		// Tapping the dimmed background closes whichever popup is open.
		case R.id.iv_reservation_background:
			mAddWindow.dismissNickNameWindow();
			if(mChangeWindow!=null){
				mChangeWindow.dismissNickNameWindow();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {

	}

	/*
	 * 就诊人信息监听
	 */
	@Override
	public void OnNote(String name, String idNumber, String age, String mobile) {
		// The add window stays open on invalid input so the user can correct it; it closes only
		// once the request is sent.
		if (judgeUserImport(name, idNumber, age, mobile)) {
			requestAdd(name, idNumber, age, mobile);
			mAddWindow.dismissNickNameWindow();
		}
	}

	@Override
	public void OnAdd() {
		// Invoked from mChangeWindow, so that window exists here; it swaps the chooser for the add
		// form.
		mChangeWindow.dismissNickNameWindow();
		mAddWindow.showNickNameWindow();
	}

	@Override
	public void OnChangeNote(String name, String idNumber, String mobile,
			String id) {
		// A pick with any null field is ignored; only userdataid changes what the booking sends,
		// while the other values are just shown.
		if (name != null && idNumber != null && mobile != null && id != null) {
			tvUserName.setText(name);
			tvIdNumber.setText(idNumber);
			tvMoblie.setText(mobile);
			userdataid = id;
		}
	}
	
	@Override
	public void onSelectDateConfirm(String result) {
		// Both dates are reduced to day precision, so picking today compares equal and is
		// accepted.
		long arriveTime = TimeUtils.getTimestamp(result, "yyyy-MM-dd");
		long nowTime = TimeUtils.getTimestamp(TimeUtils.getCurrentTime("yyyy-MM-dd"), "yyyy-MM-dd");
		if(result!=null&&!"".equals(result)){
			// A past date is rejected by setting time to today's date and showing it; for example,
			// if today is the 10th and the 8th is picked, the 10th is stored.
			if(arriveTime<nowTime){
				ToastUtils.showShort(ReservationActivity.this, "预约日期不能早于今天");
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				time = sDateFormat.format(new Date());
				tvTime.setText(time);
			}else{
				time = result;
			}
		}else{
			ToastUtils.showShort(ReservationActivity.this, "请选择预约日期");
		}
	}

	/**
	 * Returns true only when every check passes, showing a toast for the first one that fails. The
	 * order is: all of name, ID and mobile non-empty, then IdcardUtils.validateCard, then
	 * CommonUtils.isMobileNumber, then a name count from getChineseCount of 2 to 8, then an age of
	 * 0 to 100.
	 */
	private boolean judgeUserImport(String name, String idNumber, String age,
			String mobile) {
		int intName = CommonUtils.getChineseCount(name);
		int intage;
		try {
			intage = Integer.valueOf(age);
		} catch (NumberFormatException e) {
			// A non-numeric age becomes -1, which fails the 0 to 100 range; "abc" therefore gives
			// the age toast, not an exception.
			intage = -1;
		}
		boolean mobileFlag = IdcardUtils.validateCard(idNumber);
		boolean flag = false;
		if (!"".equals(name) && name != null
				&& !"".equals(idNumber) && idNumber != null
				&& !"".equals(mobile) && mobile != null) {
			if (mobileFlag == false) {
				ToastUtils.showShort(ReservationActivity.this, "您的身份证号码有误！");
			} else if (CommonUtils.isMobileNumber(mobile) == false) {
				ToastUtils.showShort(ReservationActivity.this, "您的手机号码有误！");
			} else if (intName >= 2 && intName <= 8) {
				if (intage <= 100 && intage >= 0) {
					flag = true;
				} else {
					ToastUtils.showShort(ReservationActivity.this, "您的年龄不符合要求！");
				}
			} else {
				ToastUtils.showShort(ReservationActivity.this, "您的姓名有误！");
			}
		} else {
			ToastUtils.showShort(ReservationActivity.this, "您填写所有信息后再确认！");
		}
		return flag;

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // The back key is consumed by returning true, so the screen closes only through the
        // dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	showDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	/**
	 * Asks before discarding the form: the positive button finishes the activity, and the negative
	 * one only closes the dialog.
	 */
	private void showDialog(){
	   	SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
	       dialog.setTitle(R.string.prompt);
	       dialog.setMessage("您是否要放弃正在编辑的内容？");
	       dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {
	           	dialog.dismiss();
	           	finish();
	           }
	       });
	       dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	               dialog.dismiss();
	           }
	       });
	       dialog.show(true, false);
	}
}
