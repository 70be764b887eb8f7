/*
 * Makes a grid report the full height of all its rows instead of scrolling within the height its
 * parent offers, by replacing the height constraint before GridView's own measuring runs. The
 * paging listener interface is declared here for screens that load a grid page by page; nothing in
 * this class calls it.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all of its rows, for grids placed inside a scrolling parent.
 */
public class MyGridView extends GridView {

	/**
	 * Paging callbacks for a screen that shows a grid page by page. They have the same names as
	 * MeListView's, so one screen can serve a list and a grid with the same two methods.
	 */
	public interface OnListLoadListener {
		/** Reload from the first page. */
		void onRefresh();

		/** Fetch the next page. */
		void onLoadMore();
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height makes GridView measure and add up every row.
		int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec is passed on unchanged, so the column count and column width are still
		// worked out from the parent's width.
		super.onMeasure(widthMeasureSpec, allRows);
	}
}
