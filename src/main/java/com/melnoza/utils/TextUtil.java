/*
 * Sets drawables on all four sides of a TextView from resource ids, each at its intrinsic size; an
 * id of 0 leaves that side empty.
 */
package com.melnoza.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView图标工具
 */
public class TextUtil {

	/**
	 * 设置TextView四周的图标，0表示不设置
	 */
	public static void setTextCompoundDrawables(Context context, TextView textView, int left, int top, int right,
			int bottom) {
		textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
}
