/*
 * Static helpers for checking input, counting text and converting dp to px; hiding the keyboard is
 * handed to OtherUtil.
 */
package com.melnoza.utils;

import android.app.Activity;
import android.content.Context;

import java.util.regex.Pattern;

/**
 * 通用校验与换算工具
 */
public class CommonUtils {

	/**
	 * 中国大陆手机号：1开头的11位数字
	 */
	public static boolean isMobileNumber(String mobile) {
		// Second digit 3 to 9, then nine more digits, over the whole string: "13000000000"
		// matches, while "12000000000" fails on the second digit.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 字符串中汉字的个数
	 */
	public static int getChineseCount(String text) {
		int count = 0;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// Counts only the basic CJK ideograph range U+4E00 to U+9FA5; full-width
				// punctuation and extension characters are not counted.
				if (c >= '\u4e00' && c <= '\u9fa5') {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 字符串长度，null为0
	 */
	public static int getLength(String text) {
		return text == null ? 0 : text.length();
	}

	public static void hideInputKeyboard(Activity activity) {
		OtherUtil.hideInputKeyboard(activity);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 is 37.5,
		// plus 0.5 gives 38 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
