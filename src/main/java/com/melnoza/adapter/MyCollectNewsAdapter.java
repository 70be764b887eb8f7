/*
 * Shows favourited news items as list rows with a title and a formatted add time. Each row's two
 * TextViews are found once and kept in a ViewHolder tag, and recycled rows are refilled from the
 * item at their position.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyCollectNewsInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

/**
 * --------------我的收藏资讯列表适配器-----------------
 * 
 */
public class MyCollectNewsAdapter extends BaseAdapter {

	Context mContext;
	List<MyCollectNewsInfo> mList;
	public MyCollectNewsAdapter(Context context,List<MyCollectNewsInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than calling size on null.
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

		// A row is inflated only when the list has no recycled view to hand over; otherwise the
		// cached holder is reused.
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

		MyCollectNewsInfo mInfo = mList.get(position);

		mViewHolder.tvTitle.setText(mInfo.getTitle() != null ? mInfo.getTitle()
				: "");

		// The stored add date is read as a long and formatted as year-month-day followed by the
		// time.
		String ctime = TimeUtils.getTime(Long.parseLong(mInfo.getAdddate() != null ? mInfo.getAdddate(): ""), "yyyy-MM-dd HH:mm:ss");
		// Index 10 splits the pattern's output into the date part and the part starting at the
		// space before the hour.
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
