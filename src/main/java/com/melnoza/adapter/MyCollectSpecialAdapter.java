/*
 * Fills list rows for favourited special topics, using the same row layout as the news favourites.
 * getView reuses recycled rows through a ViewHolder tag, sets the title, and shows the add time as
 * a date line and a time line.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyCollectSpecialInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

/**
 * --------------我的收藏专题列表适配器-----------------
 * 
 */
public class MyCollectSpecialAdapter extends BaseAdapter {

	Context mContext;
	List<MyCollectSpecialInfo> mList;
	public MyCollectSpecialAdapter(Context context,List<MyCollectSpecialInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// Zero rows are reported when no list was passed in.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		// Inflation and child lookup happen only for a fresh row; the holder stored in the tag
		// serves every later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_my_collect_news_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder
					.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_view_my_collect_news_list_item_title);
			mViewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_view_my_collect_news_list_item_time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		MyCollectSpecialInfo mInfo = mList.get(position);

		mViewHolder.tvTitle.setText(mInfo.getTitle() != null ? mInfo
				.getTitle() : "");

		// The add date string becomes a long time value and is formatted with the pattern below.
		String ctime = TimeUtils
				.getTime(
						Long.parseLong(mInfo.getAdddate() != null ? mInfo.getAdddate() : ""),
						"yyyy-MM-dd HH:mm:ss");

		// The first ten characters are the yyyy-MM-dd date; the rest begins with the space before
		// HH.
		String timeone = ctime.substring(0, 10);

		String timetwo = ctime.substring(10, ctime.length());

		// 日期与时间分两行显示
		String timestr = timeone + "\n\t" + timetwo;

		mViewHolder.tvTime.setText(timestr);

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvTime;
	}

}
