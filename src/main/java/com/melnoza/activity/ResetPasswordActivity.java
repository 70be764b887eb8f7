/*
 * Lets a user set a new password for the phone number passed in under the "mobile" extra. The
 * confirm button runs judgeUserImport, and only when both fields pass does requestResetPassWord
 * send the number and password through NetUtil, with mHandler as the callback. The handler opens
 * LoginActivity and closes this screen when the reply status is "1", and otherwise shows a failure
 * toast.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 设置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText etNewPassword,etConfirmPassword;
	Button btnConfirm;
	/**
	 * Phone number from the launching intent, which may be null if the extra is absent; the
	 * success path hands LoginActivity an empty string in that case.
	 */
	String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		mPhone = getIntent().getStringExtra("mobile");
		initView();
	}

	private void initView() {
		showTitle("重置密码");
		showBackBtn(true);
		etNewPassword = (EditText) findViewById(R.id.et_reset_password_new_password);
		etConfirmPassword = (EditText) findViewById(R.id.et_reset_password_confirm_password);
		btnConfirm = (Button) findViewById(R.id.btn_reset_password_confirm);

		OtherUtil.EidtTextNoHint(etConfirmPassword);
		OtherUtil.EidtTextNoHint(etNewPassword);

		btnConfirm.setOnClickListener(this);
	}

	/**
	 * The what-code 1 passed to sendRequest is the value that mHandler handles as a reply.
	 */
	private void requestResetPassWord(String mPassword) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", "" + mPhone);
		params.addBodyParameter("password", "" + mPassword);

		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-portal.example/wap.php?op=register&action=uppa", params, 1);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs there; message 1 carries the raw reply string in obj, and message 2 means
	 * the request itself failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// Only a status of exactly "1" counts as success; any other status, even a
				// well-formed error reply, gets the same network-failure toast.
				if (StatusInfo.parse(result).equals("1")) {
					Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
					// The number is forwarded under the key "mPhone", which differs from the
					// "mobile" key read in onCreate.
					intent.putExtra("mPhone", mPhone != null ? mPhone : "");
					startActivity(intent);

					// The toast after finish() still shows, because finish only schedules this
					// activity's teardown.
					finish();
					ToastUtils.showShort(ResetPasswordActivity.this, "修改成功！");
				} else {
					ToastUtils.showShort(ResetPasswordActivity.this, "修改失败，请检查是否有可用网络");
				}
				break;
			case 2:
				ToastUtils.showShort(ResetPasswordActivity.this, "网络请求失败");
				break;
			default:
				break;
			}
		};
	};


	@Override
	public void onClick(View v) {
		// Both fields are trimmed before validation, so leading or trailing spaces never count
		// toward the password or its length.
		String newPassword = etNewPassword.getText().toString().trim();
		String confirmPassword = etConfirmPassword.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_reset_password_confirm: //点击确认
			boolean flag = judgeUserImport(newPassword,confirmPassword);
			if (flag) {
				requestResetPassWord(newPassword);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入信息是否正确
	 */
	private boolean judgeUserImport(String newPassword, String confirmPassword) {
		// Checks run in order and return at the first failure, so only one toast appears; for
		// example, "abc" with an empty confirm field fails the length check and the confirm field
		// is never examined.
		if(TextUtils.isEmpty(newPassword)){  //判断新密码是否为空
			ToastUtils.showShort(this, "输入的新密码为空，请重新输入");
			return false;
 	    }else if(newPassword.length()<6){   //判断新密码长度是否对
 	    	ToastUtils.showShort(this, "新密码的长度有误，请重新输入");
 	    	return false;
		}

 	    if(TextUtils.isEmpty(confirmPassword)){
 	    	// Focus moves only for errors in the confirm field; errors in the new-password field
 	    	// leave focus where it is.
 	    	etConfirmPassword.requestFocus();   //使焦点跳向该输入控件
 	    	ToastUtils.showShort(this, "输入的确认新密码为空，请重新输入");
			return false;
 	    }

		// The comparison is exact and case-sensitive on the trimmed strings, so "Abc123" and
		// "abc123" do not match.
		if(!confirmPassword.equals(newPassword)){
			etConfirmPassword.requestFocus();   //使焦点跳向該输入控件
 	    	ToastUtils.showShort(this, "两次输入的密码不一致，请重新输入");
			return false;
		}
		return true;
	}
}
