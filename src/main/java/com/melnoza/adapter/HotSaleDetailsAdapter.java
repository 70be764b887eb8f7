/*
 * Lists HotSaleDetailsInfo messages in recycled rows that hold a ViewHolder in the view tag. Each
 * row shows the username, a formatted time and the message text, all passed through Html.fromHtml
 * so that markup in the data shows as styled text.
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
import com.melnoza.bean.HotSaleDetailsInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

public class HotSaleDetailsAdapter extends BaseAdapter {

	Context mContext;

	List<HotSaleDetailsInfo> mList;
	

	public HotSaleDetailsAdapter(Context mContext, List<HotSaleDetailsInfo> mList) {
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
		// Only a new row inflates the layout; a recycled one reuses the holder from its tag.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_hot_sale_details_item, null);
			
			holder = new ViewHolder();
			
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_hot_sale_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_hot_sale_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_hot_sale_content);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		HotSaleDetailsInfo info = mList.get(position);
		
		String name;
		// A null username or message becomes "" before Html.fromHtml, so that call always gets a
		// string.
		if(info.getUsername() != null){
			name = info.getUsername();
			} else {
			name="";
			}
		holder.tvName.setText(Html.fromHtml(name));
		String time;
		// The raw datetime goes to TimeUtils.timettwo without a check, and the result is read as
		// HTML like the other fields.
		time = TimeUtils.timettwo(info.getDatetime());
		holder.tvTime.setText(Html.fromHtml(time));
		String message;
		if(info.getMessage() != null){
			message = info.getMessage();
			} else {
			message = "";
			}
		holder.tvContent.setText(Html.fromHtml(message));

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		
	}
}
