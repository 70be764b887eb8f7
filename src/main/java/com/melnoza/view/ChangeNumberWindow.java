/*
 * Shows a full-screen, centered popup with a phone-number field. Confirm passes the trimmed,
 * non-empty text to a registered listener, or shows a short toast if the field is empty. Cancel
 * dismisses the popup. Confirm itself does not dismiss it, so the listener or caller must close it
 * with dismissPersonWindow.
 */
package com.melnoza.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.melnoza.R;
import com.melnoza.utils.ToastUtils;

public class ChangeNumberWindow {
	Context mContext;
	View view;
	PopupWindow mPop;
	Button btnConfirm,btnCancel;
	OnChangeNumberListener change;
	EditText etNumberPhone;

	/**
	 * 修改预留电话号码弹窗
	 */
	public ChangeNumberWindow(Context context) {
		this.mContext = context;
		// mPop is always null in a new instance, so initView runs exactly once per construction.
		if (mPop == null) {
			initView();
		}
	}

	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_change_number_window, null);
		etNumberPhone = (EditText) view.findViewById(R.id.et_view_change_number_phone);
		btnConfirm = (Button) view.findViewById(R.id.btn_view_change_number_confirm);
		btnCancel = (Button) view.findViewById(R.id.btn_view_change_number_cancel);
		etNumberPhone.setInputType(InputType.TYPE_CLASS_PHONE);		//电话号码输入
		// The popup fills the screen, so the translucent background covers everything behind the
		// dialog content.
		mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translucent));
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);
		btnConfirm.setOnClickListener(new ConfirmOnclickListener());
		btnCancel.setOnClickListener(new CancelOnclickListener());
	}

	/**
	 * This toggles the popup. The animation style is applied again before each show.
	 */
	public void showChangeNubmerWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.anim.picture_preview_window_open);
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	public void dismissPersonWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	public void setChangeNumberListener(OnChangeNumberListener listener) {
		change = listener;
	}

	class ConfirmOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Input made only of whitespace trims to empty and produces the toast. Apart from the
			// phone input type, the number's format is not checked.
			String note = etNumberPhone.getText().toString().trim();
			if (!"".equals(note)) {
				// The listener is optional; without one, a valid entry is simply ignored.
				if (change != null) {
					change.OnChange(note);
				}
			} else {
				ToastUtils.showShort(mContext, "请输入手机号！");
			}
		}
	}
	
	class CancelOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if(mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}

	public interface OnChangeNumberListener {
		public void OnChange(String number);
	}

}
