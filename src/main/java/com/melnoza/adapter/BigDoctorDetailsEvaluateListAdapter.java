/*
 * Binds patient evaluation records to list rows showing a nickname, a date and the comment text.
 * getView takes the ViewHolder from a recycled row's tag, or inflates the item layout and caches
 * its three TextViews. Each null field is replaced with an empty string. The answer date is parsed
 * as a number and formatted by TimeUtils.getTime.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.BigDoctorDetailsEvaluateListInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

/**
 * 患者评价列表-内容显示
 *
 */
public class BigDoctorDetailsEvaluateListAdapter extends BaseAdapter {
	Context mContext;
	List<BigDoctorDetailsEvaluateListInfo> mList;

	public BigDoctorDetailsEvaluateListAdapter(Context context, List<BigDoctorDetailsEvaluateListInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since its size is read directly.
		return mList.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			View viewTwo = LayoutInflater.from(mContext).inflate(
					R.layout.view_big_doctor_details_evaluate_item, null);
			holder = new ViewHolder();
			// 全部内容
			holder.tvName = (TextView) viewTwo
					.findViewById(R.id.tv_view_big_doctor_details_evaluate_item_name);
			holder.tvTime = (TextView) viewTwo
					.findViewById(R.id.tv_view_big_doctor_details_evaluate_item_time);
			holder.tvNote = (TextView) viewTwo
					.findViewById(R.id.tv_view_big_doctor_details_evaluate_item_note);

			// Tagging the holder lets later binds of this recycled row skip the three findViewById
			// lookups.
			viewTwo.setTag(holder);
			view = viewTwo;
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 昵称
		BigDoctorDetailsEvaluateListInfo info = mList.get(position);
		// Null fields are replaced with "" so setText never receives null and a recycled row is
		// cleared of the previous text.
		String name = info.getNickname() != null ? info.getNickname() : "";
		holder.tvName.setText(name);
		// 评论时间
		String time = info.getAnswerdate() != null ? info.getAnswerdate() : "";
		// A numeric answer date is shown in yyyy-MM-dd form; a missing or non-numeric one shows
		// nothing.
		String mTime;
		try {
			mTime = TimeUtils.getTime(Long.parseLong(time), "yyyy-MM-dd");
		} catch (NumberFormatException e) {
			mTime = "";
		}
		holder.tvTime.setText(mTime);
		// 评论内容
		String note = info.getContent() != null ? info.getContent() : "";
		// The comment text is shown as plain text, with no HTML rendering.
		holder.tvNote.setText(note);

		return view;
	}

	class ViewHolder {
		// 昵称
		TextView tvName;
		// 时间
		TextView tvTime;
		// 评价内容
		TextView tvNote;
	}

}
