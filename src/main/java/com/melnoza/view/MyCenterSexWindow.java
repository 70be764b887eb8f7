/*
 * Shows a centered popup with two radio buttons for choosing sex and a confirm button that reports
 * the choice as a code string. The radio listener keeps the field sex in step: "1" for the man
 * button and "2" for the woman button. Confirm hands the current code to the OnSexListener and
 * leaves the popup open. showRegionWindow toggles the popup and fades the image in. Every close
 * goes through the dismiss listener to dismissRegionWindow, which hides the image.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.melnoza.R;
import com.melnoza.utils.ToastUtils;

/**
 * 性别设置弹出框
 * 
 */
public class MyCenterSexWindow {

	PopupWindow mPop;
	Context mContext;
	View view;

	RadioGroup rpSex;
	RadioButton rbtnMan, rbtnWoman;
	Button btnConfirm;
	ImageView image;
	OnSexListener mysex;
	/**
	 * Defaults to "1", the man code, which is what confirm sends if the user never changes the
	 * selection.
	 */
	String sex = "1";

	public MyCenterSexWindow(Context context, ImageView image) {
		this.mContext = context;
		this.image = image;
		if (mPop == null) {
			initView();
		}
	}

	private void initView() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.view_my_center_sex_window, null);

		mPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		rpSex = (RadioGroup) view
				.findViewById(R.id.rp_view_my_center_sex);
		rbtnMan = (RadioButton) view.findViewById(R.id.rbtn_view_my_center_sex_man);
		rbtnWoman = (RadioButton) view.findViewById(R.id.rbtn_view_my_center_sex_woman);
		btnConfirm = (Button) view
				.findViewById(R.id.btn_view_my_center_sex_confirm);
		// This listener fires only on changes, so sex keeps its default until the user picks a
		// button.
		rpSex.setOnCheckedChangeListener(new SexOnChenckListener());
		btnConfirm.setOnClickListener(new ConfirmOnclickListener());
		mPop.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 显示性别设置
	 */
	public void showRegionWindow() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_fade_in);
		// If the popup is already open, the call closes it instead, and the dismiss listener runs
		// before the image lines below.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		if (image != null) {
			image.startAnimation(anim);
			image.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏性别设置
	 */
	public void dismissRegionWindow() {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_fade_out);
		// This method is also reached from onDismiss after the popup has closed, so the guard
		// prevents a second dismiss.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		if (image != null) {
			image.startAnimation(animation);
			image.setVisibility(View.GONE);
		}
	}

	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			// All closes, including outside touches, route here so the image hides together with
			// the popup.
			dismissRegionWindow();
		}

	}

	class CancelOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}

	}

	class ConfirmOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (!"".equals(sex)) {
				if (mysex != null) {
					// The popup stays open after reporting, so closing it is up to the caller.
					mysex.OnSex(sex);
				}
			} else {
				ToastUtils.showShort(mContext, "请您输入昵称！");
			}

		}

	}

	public interface OnSexListener {
		void OnSex(String sex);
	}

	/**
	 * Replaces any earlier listener. With null, confirm does nothing.
	 */
	public void setRegionListener(OnSexListener mysex) {
		this.mysex = mysex;
	}

	class SexOnChenckListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The ids are compared against the two buttons. Any other id leaves sex unchanged, for
			// example a cleared group reporting -1.
			if (checkedId == rbtnMan.getId()) {
				sex = "1";
			} else if (checkedId == rbtnWoman.getId()) {
				sex = "2";
			}
		}

	}

}
