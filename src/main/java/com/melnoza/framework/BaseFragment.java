/*
 * Base for the app's fragments: onCreate loads MySharedPreferences and UserInfo from the host
 * activity. Its title-bar helpers mirror BaseActivity's but take the fragment's root View
 * explicitly, because a fragment has no findViewById of its own. Each helper logs an error instead
 * of throwing when the id is missing from that view. A Bundle can be attached through setBundle
 * and read back, and toString shows it.
 */
package com.melnoza.framework;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.view.LoadingDialog;
import com.lidroid.xutils.util.LogUtils;

/**
 * Fragment基类
 */
@SuppressLint("HandlerLeak")
public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;//当前Fragment是否可见
	protected MySharedPreferences sp;//数据保存
	protected UserInfo info;//用户个人信息
	protected UserInfo baseInfo;//基本个人信息
	protected LoadingDialog mDialog;//加载
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here because onCreate runs after the fragment is attached;
		// unlike BaseActivity, info is not reloaded on resume.
		init();
	}

	/**
	 * 初始化操作
	 */
	private void init() {
		//初始化对象
		sp = MySharedPreferences.getMySharedPreferences(getActivity());
		info = sp.getUserInfo();
	}

	/**
	 * 展示标题
	 * @param title 标题
	 * @param view 所在的视图
	 */
	public void showTitle(String title, View view) {
		// view must be the fragment's inflated root, for example the one returned from
		// onCreateView; a null view throws NullPointerException.
		tvTitle = (TextView) view.findViewById(R.id.tv_public_title);
		if (tvTitle == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			// A null title is shown as the text "null".
			tvTitle.setText(title + "");
		}
	}
	
	/**
	 * 是否显示正在加载图片
	 * @param isShow 是否显示
	 * @param view 所在的视图
	 */
	public void showLoadView(boolean isShow, View view) {
		ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
		if (ivLoading == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
		} else if (isShow) {
			// The resource must be an animation-list for the cast on the next line to succeed.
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
	 * 展示右侧的文字
	 * @param text 文字
	 * @param view 所在的view
	 */
	public void showRightBtn(String text, View view) {
		tvRight = (TextView) view.findViewById(R.id.tv_public_right);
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
	 * @param view 所在的view
	 */
	public void showRightIv(boolean isShow, View view, int resId) {
		ivRight = (ImageView) view.findViewById(R.id.iv_public_right);
		if (ivRight == null) {
			LogUtils.e("当前界面找不到标题组件，请检查布局中是否存在此部件！");
			return;
		}
		// The background is applied even when the image is then hidden.
		ivRight.setBackgroundResource(resId);
		if (isShow) {
			ivRight.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 顶部
	 */
	protected TextView tvTitle;// 标题
	protected TextView tvRight;// 右侧
	protected ImageView ivBack; // 左上角返回
	protected ImageView ivRight;// 右侧ImageView
	protected ImageView ivFilter;//信息过滤图片
	protected ImageView ivLoading;


	@Override
	public String toString() {
		return "BaseFragment [bundle=" + bundle + "]";
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	// 登录信息
	String name; // 登录名称
	String password; // 登录密码

	/**
	 * Held only through getBundle and setBundle and printed by toString.
	 */
	Bundle bundle;

}
