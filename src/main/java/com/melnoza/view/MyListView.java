/*
 * Subclasses MeListView and changes only two hooks: the height constraint handed to measuring, and
 * the flag that decides whether reaching the end starts a load. Header, footer and listener
 * handling all stay in MeListView.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MeListView that is as tall as all of its rows, for use inside a ScrollView where a list would
 * otherwise get the height of a single row. It keeps the refresh header and load-more footer, so
 * adapter row n is still list position n + 1.
 *
 * Because every row is laid out, the last row is always "visible"; loading more therefore only
 * happens on a tap on the footer, not on scrolling.
 */
public class MyListView extends MeListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST limit this large lets ListView measure every row and report their sum. The
		// shift keeps the value clear of the two mode bits of a MeasureSpec.
		int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height limit is replaced, whatever the parent asked for, so even an exact
		// height from the layout is ignored while the width spec passes through as given.
		super.onMeasure(widthMeasureSpec, allRows);
	}

	@Override
	protected boolean loadsOnScrollToEnd() {
		return false;
	}
}
