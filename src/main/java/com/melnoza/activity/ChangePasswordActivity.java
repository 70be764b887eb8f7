/*
 * Lets a signed-in user change their password. onClick reads the three fields and
 * determineTheInput checks them. requestSubmit then posts the user id, the current password and
 * the new password through NetUtil, with mHandler and message code 1. mHandler shows a toast for
 * the outcome, closes the screen after a parsed reply, and dismisses the inherited progress dialog
 * that onClick opened.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	
	EditText etCurrentPassword;
	EditText etNewsPassword;
	EditText etConfirmPassword;
	
	Button btnConfirm;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				String surecode = StatusInfo.parse(result);
				// Only a status of "1" counts as success and any other status shows the failure
				// toast; the activity finishes either way, while a what of 2 leaves it open for
				// another try.
				if (surecode.equals("1")) {
					ToastUtils.showShort(ChangePasswordActivity.this, "修改成功！");
				}else{
					ToastUtils.showShort(ChangePasswordActivity.this, "修改失败！");
				}
				finish();
				break;
			case 2:
				ToastUtils.showShort(ChangePasswordActivity.this, "网络请求失败");
     			break;
			}
			// Runs after every message, whatever its what, so the dialog opened in onClick is
			// closed on success and on failure alike.
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
		
	}
	private void initView() {
		showTitle("修改密码");
		showBackBtn(true);
		
		etCurrentPassword = (EditText) findViewById(R.id.et_set_current_password);
		etNewsPassword = (EditText) findViewById(R.id.et_set_news_password);
		etConfirmPassword = (EditText) findViewById(R.id.et_set_confirm_password);
		
		btnConfirm = (Button) findViewById(R.id.btn_set_confirm);
		OtherUtil.EidtTextNoHint(etConfirmPassword);
		OtherUtil.EidtTextNoHint(etCurrentPassword);
		OtherUtil.EidtTextNoHint(etNewsPassword);
		
		btnConfirm.setOnClickListener(this);
	}
	private void requestSubmit(final String current, final String news) {
		RequestParams params = new RequestParams();
		// A null user id is sent as an empty string rather than as the text "null".
		params.addBodyParameter("userid", info.getUserid() != null ? info.getUserid() : "");
		params.addBodyParameter("password", current+"");
		params.addBodyParameter("newpassword", news+"");
		Log.e("TAG -- ", info.getUserid()+"");
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-portal.example/wap.php?op=register&action=uppwd", params, 1);
		
	}
	@Override
	public void onClick(View v) {
		// Inputs are trimmed, so a field of only spaces counts as empty, and leading or trailing
		// spaces are never part of the password sent.
		String current = etCurrentPassword.getText().toString().trim();
		String news = etNewsPassword.getText().toString().trim();
		String confirm = etConfirmPassword.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_set_confirm:
			if(determineTheInput(current, news, confirm)){
				// The dialog is shown only when it exists and is not already up, but the request
				// goes out whenever validation passes.
				if(mDialog!=null&&!mDialog.isShowing()){
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				requestSubmit(current, news);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Checks the fields in order and toasts only the first problem found: empty current, empty
	 * new, empty confirmation, then new and confirmation differing, so "abc" against "abd" fails
	 * only at the last check; returns true only when every check passes.
	 */
	private boolean determineTheInput(String current, String news, String confirm) {
		boolean isvaile = false;
		if("".equals(current)||current==null){
			ToastUtils.showShort(this, "请您输入原密码");
		}else if("".equals(news)||news==null){
			ToastUtils.showShort(this, "请您输入新密码");
		}else if("".equals(confirm)||confirm==null){
			ToastUtils.showShort(this, "请您输入确认密码");
		}else if(!news.equals(confirm)){
			ToastUtils.showShort(this, "您俩次输入的新密码不一致，请重新输入");
		}else {
			isvaile=true;
		}
		return isvaile;
	}
}
