/*
 * Runs the first step of registration: it validates the phone number and password and asks the
 * server whether that mobile number is still free. If the number is free, it passes both values to
 * PhoneVerificationActivity and closes itself. If not, it tells the user to log in instead. The
 * progress dialog opened on click is closed either by the validation branch or by mHandler once
 * the reply arrives.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * @description 注册（带验证码）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	EditText etPhone, etPassword;
	Button btnLogin;
	private String mPhone,mPassword;
	/**
	 * Code 2 is a network failure and 0x38 is the availability reply; any message ends by
	 * dismissing the dialog.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtils.showShort(RegisterActivity.this, "网络请求失败");
				break;
			case 0x38:
				String result = (String) msg.obj;
				// A status of "1" means the number is unused. Null phone or password fields are
				// sent on as empty strings.
				if (StatusInfo.parse(result).equals("1")) {
					Intent intent =new Intent(RegisterActivity.this,PhoneVerificationActivity.class);
					intent.putExtra("mPhone", mPhone!=null ? mPhone:"");
					intent.putExtra("mPassword", mPassword!=null ? mPassword:"");
					startActivity(intent);
					ToastUtils.showShort(RegisterActivity.this,"手机号可用！");
					finish();
				} else {
					ToastUtils.showShort(RegisterActivity.this,"该手机号码已存在，请直接登陆。");
				}
				break;
			default:
				break;
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		showTitle("注册");
		showBackBtn(true);
		etPhone = (EditText) findViewById(R.id.et_register_phone);
		etPassword = (EditText) findViewById(R.id.et_register_password);
		btnLogin = (Button) findViewById(R.id.btn_register);
		OtherUtil.EidtTextNoHint(etPassword);
		OtherUtil.EidtTextNoHint(etPhone);
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		btnLogin.setOnClickListener(this);
	}

	/**
	 * This request only checks availability; the password is posted along with it, and the "" +
	 * prefix turns null into the text "null".
	 */
	private void requestRegister(String mPhone,String mPassword) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile",""+mPhone);
		params.addBodyParameter("password",""+mPassword);
		NetUtil.sendRequest(mHandler, 0x38,
			"http://www.clinic-portal.example/wap.php?op=register&action=isusername", params, 1);
	}

	@Override
	public void onClick(View v) {
		// The dialog is shown before validation runs, which is why the failed-validation branch
		// below must dismiss it itself.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.setDialogTitle("正在注册...");
			mDialog.show();
		}
		switch (v.getId()) {
		case R.id.btn_register:
			mPhone = etPhone.getText().toString().trim();
			mPassword = etPassword.getText().toString().trim();
			boolean flag = detection(mPhone,mPassword);
			if(flag){
				requestRegister(mPhone,mPassword);
			}else{
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the mPhone and mPassword fields, which onClick has just set, rather than its
	 * parameters. Checks run in order and the first failure focuses that field and shows its
	 * message. For example, an empty phone stops at the account-empty hint, and a badly formatted
	 * phone stops at the format error.
	 */
	public boolean detection(String phone, String password) {
		boolean valid = false;
		if (TextUtils.isEmpty(mPhone)) {
			etPhone.requestFocus();
			ToastUtils.showShort(RegisterActivity.this,
					R.string.account_null_hint);
		} else if (!CommonUtils.isMobileNumber(mPhone)) {
			etPhone.requestFocus();
			ToastUtils.showShort(RegisterActivity.this,
					R.string.mobile_format_error_hint);
		} else if (TextUtils.isEmpty(mPassword)) {
			etPassword.requestFocus();
			ToastUtils.showShort(RegisterActivity.this,
					R.string.password_null_hint);
		} else {
			valid = true;
		}
		return valid;
	}
}
