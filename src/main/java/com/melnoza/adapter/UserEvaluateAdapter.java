/*
 * Shows patient evaluations as rows of user name, date and message text. getView reuses rows
 * through a tag-stored ViewHolder and turns null fields into empty strings. Each value passes
 * through Html.fromHtml. The datetime field is read as a numeric string, parsed to a long and
 * formatted by TimeUtils.getTime with the pattern yyyy-MM-dd.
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
import com.melnoza.bean.UserEvaluateInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

/**
 * 
 * 患者评价的adapter
 * 
 */
public class UserEvaluateAdapter extends BaseAdapter {
	Context mContext;
	List<UserEvaluateInfo> mList;

	public UserEvaluateAdapter(Context context, List<UserEvaluateInfo> list) {
		super();
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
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
					R.layout.activity_hot_sale_details_item, null);
			vh = new ViewHolder();
			vh.tvName = (TextView) convertView
					.findViewById(R.id.tv_hot_sale_name);
			vh.tvTime = (TextView) convertView
					.findViewById(R.id.tv_hot_sale_time);
			vh.tvContent = (TextView) convertView
					.findViewById(R.id.tv_hot_sale_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		UserEvaluateInfo evaluate = mList.get(position);
		String name = "";
		if (evaluate.getUsername() != null) {
			name = evaluate.getUsername();
		}
		vh.tvName.setText(Html.fromHtml(name));
		String time = evaluate.getDatetime() != null ? evaluate.getDatetime()
				: "";
		// An empty datetime skips parsing and shows blank; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		if (time.length() > 0) {
			time = TimeUtils.getTime(Long.parseLong(time), "yyyy-MM-dd");
		}
		vh.tvTime.setText(Html.fromHtml(time));
		String content = evaluate.getMessage() != null ? evaluate.getMessage()
				: "";
		// Because the message goes through Html.fromHtml, tags in it are shown as styled text
		// rather than printed.
		vh.tvContent.setText(Html.fromHtml(content));
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
	}
}
