/*
 * Settings screen with four rows. The password-change and about rows open their activities, the
 * update row shows a fixed toast, and the quit row opens a confirmation dialog. Confirming clears
 * the stored preferences through the inherited sp, hands this activity to the app singleton's
 * finish method and opens LoginActivity; cancelling only dismisses the dialog.
 */
package com.melnoza.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.DoctorManageApp;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.SelectDialog;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * All four rows use this activity as their click listener, and onClick dispatches on the view
	 * id.
	 */
	LinearLayout llChangePassword,llQuit,llAbout,llUpdate;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();
		
	}

	


	private void initView() {
		showTitle("设置");
		showBackBtn(true);
		llChangePassword=(LinearLayout) findViewById(R.id.ll_set_change_password);
		llQuit=(LinearLayout) findViewById(R.id.ll_set_quit);
		llAbout=(LinearLayout) findViewById(R.id.ll_set_about);
		llUpdate=(LinearLayout) findViewById(R.id.ll_set_update);
		
		llChangePassword.setOnClickListener(this);
		llQuit.setOnClickListener(this);		
		llAbout.setOnClickListener(this);	
		llUpdate.setOnClickListener(this);	
	}

	



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_set_change_password:
			Intent changeIntent=new Intent(SetActivity.this,ChangePasswordActivity.class);
			startActivity(changeIntent);
			break;
		case R.id.ll_set_quit:
			showDialog();
			break;
		case R.id.ll_set_about:
			Intent aboutIntent=new Intent(SetActivity.this,AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.ll_set_update:
			// No version check is made; this row always shows the same toast.
			ToastUtils.showShort(SetActivity.this, "已经是最新版本");
			break;
		default:
			break;
		}
	}
	
	// 创建自定义对话框进行提示
		private void showDialog() {
			// A new dialog is built on each tap of the quit row, styled by the Dialog style
			// resource.
			final SelectDialog dialog = new SelectDialog(SetActivity.this,
					R.style.Dialog);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("确定退出当前帐号吗？");
			// 设置确定按钮
			dialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 在SharedPreferents中更新登录状态
							sp.clear();
							// Logs the inherited info's user id right after sp.clear(), so the log
							// shows what info still holds once the preferences are cleared.
							Log.e("UserId是否清除：", info.getUserid()+"");

							dialog.dismiss();

							// 跳转到登录页面
							DoctorManageApp.getInstance().finish(SetActivity.this);
							// The login screen is started from this activity's context after it
							// has been passed to the singleton's finish method.
							startActivity(new Intent(SetActivity.this, LoginActivity.class));
						}
					});
			// 设置否定按钮
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling leaves the preferences and the current account untouched.
							dialog.dismiss();
						}
					});
			dialog.show(true,false);
		}
}
