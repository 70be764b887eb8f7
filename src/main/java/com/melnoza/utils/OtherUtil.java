/*
 * Input helpers: one clears an EditText's hint while it has focus, and the other hides the soft
 * keyboard for the focused view.
 */
package com.melnoza.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框相关工具
 */
public class OtherUtil {

	/**
	 * 输入框获得焦点时隐藏提示文字，失去焦点时恢复
	 */
	public static void EidtTextNoHint(final EditText editText) {
		// The hint is captured once here, so on focus loss this value comes back even if another
		// hint was set in between.
		final CharSequence hint = editText.getHint();
		// Replaces any focus listener already set on this EditText.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editText.setHint(hasFocus ? "" : hint);
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideInputKeyboard(Activity activity) {
		// Without a focused view there is no window token to pass, so the keyboard is left as it
		// is.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
