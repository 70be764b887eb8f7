/*
 * Feeds a list view with one row per PaseConsulInfo, showing its qi value and title joined by a
 * colon, with its input time below. getView inflates the row layout only when no recycled view is
 * offered. It then caches the two text views in a ViewHolder stored as the view's tag, so later
 * binds skip the lookups. The list given to the constructor is held by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.PaseConsulInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PaseConsulAdapter extends BaseAdapter {

	Context mContext;
	List<PaseConsulInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public PaseConsulAdapter(Context mContext, List<PaseConsulInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mBitmapUtils = new BitmapUtils(mContext);
		this.mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing on
		// size().
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pase_consul_list, null);

			vh = new ViewHolder();
			vh.tvtitle = (TextView) convertView
					.findViewById(R.id.tv_pase_consul_title);
			vh.tvtime = (TextView) convertView
					.findViewById(R.id.tv_pase_consul_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Null fields fall back to empty strings. For example, qi "3" with no title reads "3:"
		// rather than "3:null".
		PaseConsulInfo d = mList.get(position);
		String title = "";
		String qi = "";
		String time = "";
		if (d.getTitle() != null) {
			title = d.getTitle();
		}
		if (d.getQi() != null) {
			qi = d.getQi();
		}
		vh.tvtitle.setText(qi + ":" + title);

		if (d.getInputtime() != null) {
			time = d.getInputtime();
		}
		// The time is set on every bind, so a recycled row never keeps the previous entry's time.
		vh.tvtime.setText(time);
		return convertView;
	}

	class ViewHolder {
		TextView tvtitle;
		TextView tvtime;

	}
}
