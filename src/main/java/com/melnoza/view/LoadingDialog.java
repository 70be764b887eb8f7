/*
 * A dialog with an animated loading image and one line of text. It is built entirely in the
 * constructor, and setDialogTitle can change the text at any time afterwards.
 */
package com.melnoza.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;

/**
 * 加载中对话框：转动的图片和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private TextView tvTitle;

	public LoadingDialog(Context context, String title, boolean cancelable) {
		super(context, R.style.Dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_progress, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_dialog_message);
		// The layout must give this image an AnimationDrawable, because the next line casts it and
		// starts it without a check.
		ImageView ivLoading = (ImageView) view.findViewById(R.id.iv_in_loading);
		((AnimationDrawable) ivLoading.getDrawable()).start();
		setContentView(view);
		setCancelable(cancelable);
		// Touching outside never closes the dialog; cancelable only controls whether the back key
		// can.
		setCanceledOnTouchOutside(false);
		setDialogTitle(title);
	}

	public void setDialogTitle(String title) {
		tvTitle.setText(title);
	}
}
