/*
 * Builds a centered popup with a text field and a confirm button for entering a nickname, and
 * shows or hides an optional companion image along with it. The constructor inflates the layout
 * and wires the listeners once. showNickNameWindow toggles the popup and fades the image in. Every
 * close, whether by an outside touch or by code, passes through the dismiss listener to
 * dismissNickNameWindow, which fades the image out. Confirm trims the text and hands it to the
 * registered OnNickNameListener, or shows a toast when it is empty, and it does not close the
 * popup itself.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.melnoza.R;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;

/**
 * 昵称设置弹出框
 * 
 */
public class MyCenterNickNameWindow {

	PopupWindow mPop;
	Context mContext;
	View view;

	EditText etNickName;
	Button btnConfirm;
	ImageView image;
	OnNickNameListener nick;

	public MyCenterNickNameWindow(Context context, ImageView image) {
		this.mContext = context;
		this.image = image;
		// In a new instance mPop is still null, so initView runs exactly once per construction.
		if (mPop == null) {
			initView();
		}
	}

	private void initView() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.view_my_center_nickname_window, null);

		mPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background drawable, together with outside-touchable, lets a touch outside
		// the popup close it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		etNickName = (EditText) view
				.findViewById(R.id.et_my_center_nickname);
		btnConfirm = (Button) view
				.findViewById(R.id.btn_my_center_nickname_confirm);
		OtherUtil.EidtTextNoHint(etNickName);

		btnConfirm.setOnClickListener(new ConfirmOnclickListener());
		mPop.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 显示昵称设置
	 */
	public void showNickNameWindow() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_fade_in);
		// If the popup is already open, this call closes it instead, which fires the dismiss
		// listener before the image lines below run.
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
	 * 隐藏昵称设置
	 */
	public void dismissNickNameWindow() {
		Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_fade_out);
		// This method is also reached from onDismiss after the popup has already closed, so the
		// guard keeps it from dismissing twice.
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
			// Every way the popup closes ends up here, so the image is hidden even after an
			// outside touch.
			dismissNickNameWindow();
		}

	}

	class CancelOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	class ConfirmOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String note = etNickName.getText().toString()
					.trim();
			// Trimming happens first, so whitespace-only input such as "  " becomes "" and gets
			// the toast instead of the callback.
			if (!"".equals(note)) {
				if (nick != null) {
					nick.OnNick(note);
					
				}
			} else {
				ToastUtils.showShort(mContext, "请您输入昵称！");
			}

		}

	}

	public interface OnNickNameListener {
		void OnNick(String name);
	}

	/**
	 * Replaces any earlier listener. With null, confirmed names are dropped silently.
	 */
	public void setNickNameListener(OnNickNameListener nick) {
		this.nick = nick;
	}

}
