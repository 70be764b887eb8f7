/*
 * Binds DiseaseFriendsInfo posts to list rows that show the title rendered from HTML, the author
 * name, a date, and two counts shown as text. Rows are reused through a ViewHolder stored in each
 * row's tag.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.DiseaseFriendsInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

public class DiseaseFriendsAdapter extends BaseAdapter {
	
	Context mContext;
	/**
	 * Kept by reference and may be null, giving a count of 0; getItem and getView index it
	 * directly.
	 */
	List<DiseaseFriendsInfo> mList;
	
	public DiseaseFriendsAdapter(Context mContext, List<DiseaseFriendsInfo> mList) {
		
		super();
		
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		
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
		
		ViewHolder holder;
		// Views are looked up once when a row is inflated, and recycled rows take their holder
		// back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_disease_friends_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_fragment_disease_friends_title);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_fragment_disease_friends_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_fragment_disease_friends_time);
			holder.tvLook = (TextView) convertView.findViewById(R.id.tv_fragment_disease_friends_look);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_fragment_disease_friends_comment);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiseaseFriendsInfo info = mList.get(position);
		String Title= info.getTitle() != null ? info.getTitle() : "";
		holder.tvTitle.setText(Html.fromHtml(Title));//标题
		String name= info.getUsername() != null ? info.getUsername() : "";
		holder.tvName.setText(name);//姓名
		//转换时间戳
		String time= info.getInputtime() != null ? info.getInputtime() : "";
		// inputtime must hold a whole-number timestamp text; it is parsed to a long and formatted
		// by TimeUtils.getTime with the pattern yyyy-MM-dd.
		long T=Long.parseLong(time);
		String ctime=TimeUtils.getTime(T,"yyyy-MM-dd");
		holder.tvTime.setText(ctime);//时间
		// yds and pls are shown as given, with no parsing, and null becomes an empty label.
		String look= info.getYds() != null ? info.getYds() : "";
		holder.tvLook.setText(look);//围观
		String comment= info.getPls() != null ? info.getPls() : "";
		holder.tvComment.setText(comment);//评论
		
		return convertView;
	}

	class ViewHolder {
		
		TextView tvTitle, tvName, tvTime,tvLook,tvComment;
	}
}
