/*
 * Base for the app's screens: on creation it registers the activity with DoctorManageApp, starts
 * ShareSDK, and loads the saved UserInfo, refreshing it again on every resume. It also creates a
 * shared loading dialog. Subclasses call the show* helpers after setting their layout, since each
 * helper looks up a fixed title-bar id in the current content. The back key, a key press on the
 * loading dialog, and closeActivityAll all set isBreakRequest so that running requests can see
 * they should stop. onResume and onPause report to the Baidu and Umeng statistics services in
 * matching pairs.
 */
package com.melnoza.framework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.melnoza.R;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.DoctorManageApp;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.view.LoadingDialog;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的公共基类
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity implements DialogInterface.OnKeyListener {

	/**
	 * UserInfo, sp, mDialog, isBreakRequest
	 */
	protected UserInfo info;
	/**
	 * Created in init from this activity's context and kept for the activity's lifetime.
	 */
	protected MySharedPreferences sp;
	protected ImageView ivLoading;
	protected LoadingDialog mDialog;
	/**
	 * Set true by onKey, onKeyDown(BACK) and closeActivityAll; nothing in this class sets it back
	 * to false.
	 */
	protected boolean isBreakRequest = false;

	/**
	 * 顶部
	 */
	protected TextView tvTitle;// 标题
	protected TextView tvRight;// 右侧
	protected Button ivBack; // 左上角返回
	protected ImageView ivSetting;
	protected ImageView ivRight;// 右侧ImageView
	protected ImageView ivTwoRight;// 右侧左ImageView
	protected ImageView ivRightBulb;// 右侧lightBulb
	protected CheckBox cbLeft;// 左侧多选框

	// 登录信息
	String name; // 登录名称
	String password; // 登录密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入Activity队列
		DoctorManageApp.getInstance().addActivity(this);
		// 初始化
		init();
	}

	/**
	 * 初始化操作
	 */
	private void init() {
		ShareSDK.initSDK(this);
		// 初始化对象
		sp = MySharedPreferences.getMySharedPreferences(this);
		// Built once per activity; registering this class as its key listener lets onKey flag
		// cancellation while the dialog is up.
		mDialog = new LoadingDialog(this, "正在加载...", true);
		mDialog.setOnKeyListener(this);
		// Read once here and again in onResume, so changes saved by other screens are picked up
		// when the user returns.
		info = sp.getUserInfo();
	}
	
	/**
	 * 展示标题
	 * @param title
	 */
	public void showTitle(String title) {
		// Looked up on every call rather than cached, so it must run after setContentView, or the
		// lookup returns null and only an error is logged.
		tvTitle = (TextView) findViewById(R.id.tv_public_title);
		if (tvTitle == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			// Concatenating with "" turns a null title into the text "null" instead of throwing.
			tvTitle.setText(title + "");
		}
	}

	/**
	 * 展示标题左侧的文字
	 * @param text 左侧文字
	 */
	public void showLeftText(String text) {
		cbLeft = (CheckBox) findViewById(R.id.cb_public_left);
		if (cbLeft == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else {
			cbLeft.setVisibility(View.VISIBLE);
			cbLeft.setText(text + "");
		}
	}

	/**
	 * 展示返回按钮
	 * @param isShow 是否显示
	 */
	public void showBackBtn(boolean isShow) {
		ivBack = (Button) findViewById(R.id.btn_public_left);
		if (ivBack == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else if (isShow) {
			// Closing goes through DoctorManageApp, not a plain finish(), so the app's activity
			// registry is updated as well.
			ivBack.setOnClickListener(new View.OnClickListener() {
				// 重写回退按钮监听
				public void onClick(View v) {
					DoctorManageApp.getInstance().finish(BaseActivity.this);
				}
			});
			ivBack.setVisibility(View.VISIBLE);
		} else {
			ivBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 右侧的按钮
	 * @param text 右侧要显示的文字
	 */
	public void showRightBtn(String text) {
		tvRight = (TextView) findViewById(R.id.tv_public_right);
		if (tvRight == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else if (text == null || "".equals(text)) {
			tvRight.setVisibility(View.GONE);
		} else {
			tvRight.setText(text + "");
			tvRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示右侧图片按钮
	 * @param isShow 是否显示
	 * @param resId 显示的图片
	 */
	public void showRightIv(boolean isShow, int resId) {
		ivRight = (ImageView) findViewById(R.id.iv_public_right);
		if (ivRight == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
			return;
		}
		// The background is set before the visibility check, so resId is applied even when the
		// view is hidden.
		ivRight.setBackgroundResource(resId);
		if (isShow) {
			ivRight.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示右侧左边的图片按钮
	 * @param isShow 是否显示
	 * @param resId 显示的图片
	 */
	public void showRightTwoIv(boolean isShow, int resId) {
		ivTwoRight = (ImageView) findViewById(R.id.iv_public_right_left);
		if (ivTwoRight == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
			return;
		}
		ivTwoRight.setBackgroundResource(resId);
		if (isShow) {
			ivTwoRight.setVisibility(View.VISIBLE);
		} else {
			ivTwoRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示正在加载
	 * @param isShow 是否显示正在加载的图片
	 */
	public void showLoadView(boolean isShow) {
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		if (ivLoading == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else if (isShow) {
			// The drawable must be an animation-list, or the cast on the next line throws
			// ClassCastException; it is started before the view becomes visible.
			ivLoading.setImageResource(R.drawable.image_loading_progress);
			AnimationDrawable drawable = (AnimationDrawable) ivLoading
					.getDrawable();
			drawable.start();
			ivLoading.setVisibility(View.VISIBLE);
		} else {
			ivLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载框按键时标记取消网络请求
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		isBreakRequest = true;
		// Returning false leaves the key unconsumed, so the dialog still gets its normal handling
		// of the key.
		return false;
	}

	/**
	 * 监听回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The flag is set before the dialog is dismissed and the activity closed, so code
			// still running can stop its request.
			isBreakRequest = true;
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// 关闭当前Activity
			DoctorManageApp.getInstance().finish(this);
			// Consuming BACK stops the framework's own finish from running in addition to the one
			// above.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 退出这个app 取消网络请求
	 */
	public void closeActivityAll() {
		isBreakRequest = true;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		// 关闭所有Activity
		DoctorManageApp.getInstance().exit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭当前Activity
		DoctorManageApp.getInstance().finish(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// sp was created in onCreate, which always runs before the first onResume.
		info = sp.getUserInfo();
		// 百度统计
		StatService.onResume(this);
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
		// 友盟统计
		MobclickAgent.onPause(this);
	}

}
