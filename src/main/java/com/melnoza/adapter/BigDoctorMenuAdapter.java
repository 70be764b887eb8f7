/*
 * Feeds a fixed string array into a list or spinner, one text row per element, and reuses recycled
 * rows; a null array shows as an empty list.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;

/**
 * 医生列表筛选菜单---医院等级列表
 */
public class BigDoctorMenuAdapter extends BaseAdapter {
	Context mContext;
	String[] mItems;

	public BigDoctorMenuAdapter(Context context, String[] items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvItem;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_bigdoctormenu_spinner_list, parent, false);
		}
		// The cast requires the row layout's root to be a TextView; the text is set on every call,
		// so a recycled row never keeps the label of the item it showed before.
		tvItem = (TextView) convertView;
		tvItem.setText(mItems[position]);
		return convertView;
	}
}
