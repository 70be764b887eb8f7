/*
 * Stops a grid from scrolling on its own by measuring it at the height of all its rows, which
 * leaves GridView no distance to scroll.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll on its own: it is as tall as all of its rows, so every row is
 * always laid out and the grid has no distance to scroll; a drag over it moves the scrolling
 * parent instead.
 */
public class NoSlideGridView extends GridView {

	public NoSlideGridView(Context context) {
		super(context);
	}

	public NoSlideGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoSlideGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height makes GridView measure and add up every row.
		int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Any height from the layout, even an exact one, is replaced; the width spec is kept so
		// the columns still fit the parent.
		super.onMeasure(widthMeasureSpec, allRows);
	}
}
