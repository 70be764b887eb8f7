/*
 * Binds the user's published help posts into rows showing title, author, time, view count and
 * reply count. getView recycles rows through a ViewHolder tag and copies each field from the post
 * at that position, with null fields shown as empty.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyFriendsHelpPublicInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;

import java.util.List;

public class MyFriendsPublicAdapter extends BaseAdapter {

	Context mContext;
	List<MyFriendsHelpPublicInfo> mList;

	public MyFriendsPublicAdapter(Context context,
			List<MyFriendsHelpPublicInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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

		if (convertView == null) {
			// The row layout here is fragment_myfriendhelp_public; all five TextViews are found
			// once per fresh row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_myfriendhelp_public, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.activity_friend_details_titles);

			mViewHolder.tvName = (TextView) convertView
					.findViewById(R.id.activity_friend_details_usernames);

			mViewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.activity_friend_details_usertimes);

			mViewHolder.tvViews = (TextView) convertView
					.findViewById(R.id.activity_friend_details_useryuedus);

			mViewHolder.tvReplies = (TextView) convertView
					.findViewById(R.id.activity_friend_details_userxiaoxis);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind fetches the shared-preferences wrapper and stores the current user info in the
		// adapter's fields.
		sp = MySharedPreferences.getMySharedPreferences(mContext);
		mInfo = sp.getUserInfo();
		MyFriendsHelpPublicInfo mi = mList.get(position);
		mViewHolder.tvName.setText(mi.getAuthor() != null ? mi.getAuthor() : "");
		mViewHolder.tvTitle.setText(mi.getTitle() != null ? mi.getTitle()
				: "");
		mViewHolder.tvViews.setText(mi.getViews() != null ? mi
				.getViews() : "");

		mViewHolder.tvReplies.setText(mi.getReplies() != null ? mi.getReplies() : "");
		// The dateline is shown as stored, with no parsing or reformatting.
		mViewHolder.tvTime.setText(mi.getDateline() != null ? mi
				.getDateline() : "");

		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvTime, tvTitle, tvViews, tvReplies;
	}

	UserInfo mInfo;
	MySharedPreferences sp;

}
