/*
 * Second registration step. It verifies the phone by SMS and then creates the account. onCreate
 * registers the SMSSDK handler and asks for a code straight away. The zone reply triggers the code
 * request, and a confirmed code triggers the register request (what 9). Success opens
 * LoginActivity with the phone number. The progress dialog shown on submit stays up through SMS
 * verification and registration. It closes on a wrong code or on the register reply.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.ChangeNumberWindow;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册第二步：短信验证手机号，验证通过后创建账号
 */
public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener {

	TextView tvNumber, tvSwitchNumber;
	EditText etCode;
	Button btnAgainGain, btnNextStep;
	ChangeNumberWindow mChangeNumberWindow;
	String mPhone, mPassword;
	/**
	 * The fixed zone used for every code request and submission.
	 */
	String stateCode = "86";
	int totalTime = 60;
	/**
	 * SMSSDK handlers are registered globally. These flags keep the page reacting only to its own
	 * requests, and each flag is cleared when its event arrives.
	 */
	boolean isGettingCode = false;		// 本页发出了获取验证码请求
	boolean isSubmitting = false;		// 本页提交了验证码

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtils.showShort(PhoneVerificationActivity.this, "网络请求失败");
				break;
			case 7: // 短信验证回调
				int event = msg.arg1;
				int result = msg.arg2;
				if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES && isGettingCode) {
					isGettingCode = false;
					ArrayList<HashMap<String, Object>> countries = (ArrayList<HashMap<String, Object>>) msg.obj;
					if (result == SMSSDK.RESULT_COMPLETE && countries != null) {
						for (HashMap<String, Object> country : countries) {
							if (stateCode.equals(country.get("zone"))) {
								// A code is requested only if zone 86 is in the supported list.
								// Otherwise only the countdown runs.
								SMSSDK.getVerificationCode(stateCode, mPhone);
							}
						}
					}
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE
						&& mPhone.equals(((HashMap<String, Object>) msg.obj).get("phone"))) {
					// The toast appears only when the sent-code event is for the phone shown on
					// this screen.
					ToastUtils.showShort(PhoneVerificationActivity.this, "验证码已发送至您的手机，请注意查收");
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && isSubmitting) {
					isSubmitting = false;
					if (result == SMSSDK.RESULT_COMPLETE
							&& mPhone.equals(((HashMap<String, Object>) msg.obj).get("phone"))) {
						// The dialog from the submit tap stays open while the account is created.
						// The what 9 branch dismisses it.
						requestRegister();
					} else {
						ToastUtils.showShort(PhoneVerificationActivity.this, "验证码错误，请重新输入");
						// A rejected code ends the wait here, since no register request follows.
						dismissDialog();
					}
				}
				break;
			case 8: // 倒计时
				// arg1 holds the seconds left. Each tick posts the next one a second later, so
				// starting from 60 the button counts down to 1 and is then re-enabled.
				if (msg.arg1 > 0) {
					btnAgainGain.setText(msg.arg1 + "秒后重新获取");
					sendMessageDelayed(obtainMessage(8, msg.arg1 - 1, 0), 1000);
				} else {
					btnAgainGain.setEnabled(true);
					btnAgainGain.setText(R.string.activity_phone_again_gain);
				}
				break;
			case 9: // 注册
				String status = StatusInfo.parse((String) msg.obj);
				if ("1".equals(status)) {
					ToastUtils.showShort(PhoneVerificationActivity.this, "注册成功，请登录");
					Intent intent = new Intent(PhoneVerificationActivity.this, LoginActivity.class);
					intent.putExtra("mPhone", mPhone);
					startActivity(intent);
					finish();
				} else if ("-1".equals(status)) {
					// Status "-1" means the number is already registered, so the user stays here.
					ToastUtils.showShort(PhoneVerificationActivity.this, "该手机号码已存在，请直接登陆。");
				} else {
					ToastUtils.showShort(PhoneVerificationActivity.this, "注册失败");
				}
				dismissDialog();
				break;
			}
		}
	};

	EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// Sends the SDK callback to mHandler, which was created on the main thread, so the
			// views are updated there.
			mHandler.sendMessage(mHandler.obtainMessage(7, event, result, data));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verification);
		mPhone = getIntent().getStringExtra("mPhone");
		mPassword = getIntent().getStringExtra("mPassword");
		initView();
		SMSSDK.registerEventHandler(eventHandler);
		// The first code is requested as soon as the screen opens, using the phone from the
		// previous step.
		getCode();
	}

	private void initView() {
		showTitle("手机验证");
		showBackBtn(true);
		tvNumber = (TextView) findViewById(R.id.tv_phone_verification_number);
		tvSwitchNumber = (TextView) findViewById(R.id.tv_phone_verification_switch_number);
		etCode = (EditText) findViewById(R.id.et_phone_verification_verification);
		btnAgainGain = (Button) findViewById(R.id.btn_phone_verification_again_gain);
		btnNextStep = (Button) findViewById(R.id.btn_phone_verification_next_step);
		tvNumber.setText(mPhone);
		tvSwitchNumber.setOnClickListener(this);
		btnAgainGain.setOnClickListener(this);
		btnNextStep.setOnClickListener(this);

		mChangeNumberWindow = new ChangeNumberWindow(this);
		mChangeNumberWindow.setChangeNumberListener(new ChangeNumberWindow.OnChangeNumberListener() {
			@Override
			public void OnChange(String number) {
				// A new number must pass CommonUtils.isMobileNumber. Otherwise the window stays
				// open and nothing changes.
				if (!CommonUtils.isMobileNumber(number)) {
					ToastUtils.showShort(PhoneVerificationActivity.this, R.string.mobile_format_error_hint);
					return;
				}
				mChangeNumberWindow.dismissPersonWindow();
				mPhone = number;
				tvNumber.setText(mPhone);
				// Clears the code typed for the old number and requests a new code for the new
				// one.
				etCode.setText("");
				getCode();
			}
		});
	}

	/**
	 * 发送验证码并开始60秒倒计时
	 */
	private void getCode() {
		btnAgainGain.setEnabled(false);
		// Switching numbers in the middle of a countdown calls this again. Removing the pending
		// what 8 message stops the old count, so only one countdown runs. For example, a switch at
		// 40 seconds restarts the count at 60.
		mHandler.removeMessages(8);
		mHandler.sendMessage(mHandler.obtainMessage(8, totalTime, 0));
		// Set before the SDK call, so the zone callback is accepted by the handler.
		isGettingCode = true;
		SMSSDK.getSupportedCountries();
	}

	private void requestRegister() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", "" + mPhone);
		// The password comes from the previous step's intent extra and is sent only after the code
		// is confirmed.
		params.addBodyParameter("password", "" + mPassword);
		NetUtil.sendRequest(mHandler, 9,
				"http://www.clinic-portal.example/wap.php?op=register&action=adduser", params, 1);
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the handler registered in onCreate, so SDK events stop reaching this finished
		// screen.
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_verification_switch_number:
			mChangeNumberWindow.showChangeNubmerWindow();
			break;
		case R.id.btn_phone_verification_again_gain:
			getCode();
			break;
		case R.id.btn_phone_verification_next_step:
			String code = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShort(this, "请输入验证码");
				return;
			}
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.setDialogTitle("正在注册...");
				mDialog.show();
			}
			// Marks the submit as this page's own before calling the SDK, so the callback is
			// handled here.
			isSubmitting = true;
			SMSSDK.submitVerificationCode(stateCode, mPhone, code);
			break;
		}
	}
}
