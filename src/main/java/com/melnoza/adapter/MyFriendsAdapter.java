/*
 * Shows disease-friend posts as list rows with a title and an add time, reusing the collect-news
 * row layout. Recycled rows are refilled through a ViewHolder tag, and the time is split into a
 * date line and a time line.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.DiseaseFriendsInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {

	Context mContext;
	List<DiseaseFriendsInfo> mList;
	public MyFriendsAdapter(Context context,List<DiseaseFriendsInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// No list means zero rows.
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

		// Inflation happens only when no recycled view exists; the ViewHolder in the tag keeps the
		// looked-up TextViews.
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

		DiseaseFriendsInfo mInfo = mList.get(position);

		mViewHolder.tvTitle.setText(mInfo.getTitle() != null ? mInfo.getTitle()
				: "");

		// The add date is parsed as a long and formatted; its first ten characters are the date,
		// and the rest starts at the space before the hour.
		String ctime = TimeUtils.getTime(Long.parseLong(mInfo.getAdddate() != null ? mInfo.getAdddate(): ""), "yyyy-MM-dd HH:mm:ss");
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
