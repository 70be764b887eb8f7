/*
 * Binds the user's own evaluation records to rows in the same item layout as the patient
 * evaluation list, showing nickname, formatted date and comment. getView reuses the ViewHolder
 * tagged on a recycled row, or inflates the layout and caches its three TextViews. Null fields
 * become empty strings before display. The date is passed to TimeUtils.getTime only when it is
 * non-empty.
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
 * 我的评价列表
 *
 */
public class BigDoctorDetailsEvaluateListTwoAdapter extends BaseAdapter {
	Context mContext;
	List<BigDoctorDetailsEvaluateListInfo> mList;

	public BigDoctorDetailsEvaluateListTwoAdapter(Context context,
			List<BigDoctorDetailsEvaluateListInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty rather than failing.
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

			// The holder is kept in the tag so a recycled row reuses its cached TextViews without
			// looking them up again.
			viewTwo.setTag(holder);
			view = viewTwo;
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 昵称
		BigDoctorDetailsEvaluateListInfo uinfo = mList.get(position);
		// Replacing null with "" keeps setText from receiving null and clears text left from the
		// row's previous use.
		String name = uinfo.getNickname() != null ? uinfo.getNickname() : "";
		holder.tvName.setText(name);
		// 评论时间
		String time = uinfo.getAnswerdate() != null ? uinfo.getAnswerdate()
				: "";
		// A non-empty answer date must be a numeric string parseable by Long.parseLong; it is
		// formatted with the pattern yyyy-MM-dd. An empty one shows no time.
		String mTime = time.isEmpty() ? "" : TimeUtils.getTime(Long.parseLong(time), "yyyy-MM-dd");
		// A non-numeric, non-empty date such as "abc" throws from Long.parseLong in the line above
		// before this setText runs, so only "" or digit strings reach this point.
		holder.tvTime.setText(mTime);
		// 评论内容
		String note = uinfo.getContent() != null ? uinfo.getContent() : "";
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
