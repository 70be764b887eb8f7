/*
 * Measures a grid at the combined height of all its rows so its parent can scroll it together with
 * the surrounding views; the only change from GridView is the height spec handed to measuring,
 * while width and column layout are left to GridView.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all of its rows, so a page can scroll it together with the views
 * around it (the points exchange grid).
 */
public class MyNewGridView extends GridView {

	public MyNewGridView(Context context) {
		super(context);
	}

	public MyNewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNewGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height makes GridView measure and add up every row.
		int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, allRows);
	}
}
