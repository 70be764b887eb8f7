/*
 * Checks the user's phone by SMS before a password reset. Tapping "get code" starts a 60-second
 * countdown through what 8 messages and asks SMSSDK for its supported zones. The zone reply then
 * triggers the actual code request. SMSSDK callbacks are forwarded to mHandler as what 7, with the
 * event in arg1 and the result in arg2. A confirmed code for the same phone opens
 * ResetPasswordActivity with the number and closes this screen.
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
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 忘记密码：短信验证手机号后进入重置密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	TextView tvMobile, tvCodeHint;
	EditText etCode;
	Button btnGetCode, btnConfirm;
	String mPhone;
	/**
	 * The fixed zone used for every code request and submission.
	 */
	String stateCode = "86";
	int totalTime = 60;
	/**
	 * SMSSDK event handlers are registered globally. These two flags let this screen react only to
	 * requests it made itself, and each flag is cleared when its event arrives.
	 */
	boolean isGettingCode = false;		// 本页发出了获取验证码请求
	boolean isSubmitting = false;		// 本页提交了验证码

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: // 短信验证回调
				int event = msg.arg1;
				int result = msg.arg2;
				// The zone list is handled only while this page is waiting for it. Clearing the
				// flag first means a repeated event is ignored.
				if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES && isGettingCode) {
					isGettingCode = false;
					ArrayList<HashMap<String, Object>> countries = (ArrayList<HashMap<String, Object>>) msg.obj;
					if (result == SMSSDK.RESULT_COMPLETE && countries != null) {
						for (HashMap<String, Object> country : countries) {
							if (stateCode.equals(country.get("zone"))) {
								// A code is requested only if zone 86 is in the supported list.
								// Otherwise no SMS is sent and only the countdown runs.
								SMSSDK.getVerificationCode(stateCode, mPhone);
							}
						}
					}
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE
						&& mPhone.equals(((HashMap<String, Object>) msg.obj).get("phone"))) {
					// The hint appears only when the sent-code event is for the phone shown on
					// this screen.
					tvCodeHint.setVisibility(View.VISIBLE);
					tvCodeHint.setText("验证码已发送至" + mPhone + "，请注意查收");
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && isSubmitting) {
					isSubmitting = false;
					// A successful submit counts only if the SDK reports the same phone. Anything
					// else is treated as a wrong code.
					if (result == SMSSDK.RESULT_COMPLETE
							&& mPhone.equals(((HashMap<String, Object>) msg.obj).get("phone"))) {
						Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
						intent.putExtra("mobile", mPhone);
						startActivity(intent);
						finish();
					} else {
						ToastUtils.showShort(ForgetPasswordActivity.this, "验证码错误，请重新输入");
					}
				}
				break;
			case 8: // 倒计时
				// arg1 holds the seconds left. Each tick posts the next one a second later, so
				// starting from 60 the button counts down to 1. It is re-enabled about 60 seconds
				// after the tap.
				if (msg.arg1 > 0) {
					btnGetCode.setText(msg.arg1 + "秒后重新获取");
					sendMessageDelayed(obtainMessage(8, msg.arg1 - 1, 0), 1000);
				} else {
					btnGetCode.setEnabled(true);
					btnGetCode.setText(R.string.test_get_code);
				}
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
		setContentView(R.layout.activity_forget_pass);
		mPhone = getIntent().getStringExtra("phone");
		initView();
		// The handler is registered after the views exist, because a callback may update them.
		SMSSDK.registerEventHandler(eventHandler);
	}

	private void initView() {
		showTitle(getString(R.string.forget_password));
		showBackBtn(true);
		tvMobile = (TextView) findViewById(R.id.tv_forget_pass_mobile);
		tvCodeHint = (TextView) findViewById(R.id.tv_forget_pass_verification_code_hint);
		etCode = (EditText) findViewById(R.id.et_forget_pass_verification_code);
		btnGetCode = (Button) findViewById(R.id.btn_forget_pass_get_code);
		btnConfirm = (Button) findViewById(R.id.btn_forget_pass_confirm);
		tvMobile.setText(mPhone);
		btnGetCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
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
		case R.id.btn_forget_pass_get_code:
			// Disables the button for the whole countdown. Clearing pending what 8 messages keeps
			// an older countdown from running alongside the new one.
			btnGetCode.setEnabled(false);
			mHandler.removeMessages(8);
			mHandler.sendMessage(mHandler.obtainMessage(8, totalTime, 0));
			isGettingCode = true;
			SMSSDK.getSupportedCountries();
			break;
		case R.id.btn_forget_pass_confirm:
			String code = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShort(this, R.string.verification_code_hint);
				return;
			}
			// Marks the submit as this page's own before calling the SDK, so the callback is
			// accepted.
			isSubmitting = true;
			SMSSDK.submitVerificationCode(stateCode, mPhone, code);
			break;
		}
	}
}
