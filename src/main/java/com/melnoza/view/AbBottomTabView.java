/*
 * A LinearLayout subclass that adds nothing of its own, so a layout can name it as the bottom tab
 * bar's container.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部标签栏容器
 */
public class AbBottomTabView extends LinearLayout {

	public AbBottomTabView(Context context) {
		super(context);
	}

	public AbBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
