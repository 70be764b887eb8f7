/*
 * Binds favourited illness entries into list rows that show a title and the time the entry was
 * added. getView inflates the collect-news row layout only when no recycled view is offered, keeps
 * its two TextViews in a ViewHolder tag, and fills them from the entry at that position.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyCollectIllnessInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

/**
 * --------------我的收藏疾病列表适配器-----------------
 * 
 */
public class MyCollectIllnessAdapter extends BaseAdapter {

	Context mContext;
	List<MyCollectIllnessInfo> mList;
	public MyCollectIllnessAdapter(Context context,List<MyCollectIllnessInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows empty without touching mList.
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

		// A recycled row already carries its ViewHolder in the tag, which saves repeating the
		// findViewById lookups while scrolling.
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

		MyCollectIllnessInfo mInfo = mList.get(position);

		mViewHolder.tvTitle.setText(mInfo.getTitle() != null ? mInfo
				.getTitle() : "");

		// getAdddate is parsed as a long time value and formatted with the pattern given here.
		String ctime = TimeUtils
				.getTime(
						Long.parseLong(mInfo.getAdddate() != null ? mInfo
								.getAdddate() : ""),
						"yyyy-MM-dd HH:mm:ss");

		// Under that pattern the first ten characters are the yyyy-MM-dd date; the remainder is
		// the space plus the time.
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
