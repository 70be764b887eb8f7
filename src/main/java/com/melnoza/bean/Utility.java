/*
 * Makes a ListView that sits inside another scrolling view tall enough to show every row, by
 * measuring each row in advance. The height is fixed when this is called, so call it after the
 * adapter is set and again whenever the adapter's data changes.
 */
package com.melnoza.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表工具：嵌在另一个列表里的ListView按其全部子项设定高度
 */
public class Utility {

	/**
	 * Measures every row the adapter gives and sets the list's height to their sum plus the
	 * dividers, so the list shows all its rows without scrolling.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView builds a fresh view for each row, so each row is
			// measured at its own content height.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 50 px with 2 px dividers give 150 + 2 × 2 =
		// 154 px.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
