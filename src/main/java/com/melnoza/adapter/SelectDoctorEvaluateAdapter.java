/*
 * Binds SelectDoctorEvaluateInfo entries to doctor rows that show a photo, a name, a hospital line
 * and specialty text. getView reuses recycled rows through a tag-stored ViewHolder, then picks one
 * of two fillings by the entry's yid. The value "66" shows only the user name and a two-line
 * specialty and blanks the hospital line. Any other value appends the clinical title to the name
 * and fills the hospital line with the previous hospital and category. Both branches hide the
 * praise text and hand icon.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.SelectDoctorEvaluateInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * evaluate fragment listview的adapter
 * 
 */
public class SelectDoctorEvaluateAdapter extends BaseAdapter {
	Context mContext;
	List<SelectDoctorEvaluateInfo> mList;

	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public SelectDoctorEvaluateAdapter(Context context,
			List<SelectDoctorEvaluateInfo> list) {
		super();
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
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
					R.layout.view_my_doctor_list_item, null);
			vh = new ViewHolder();
			vh.head = (ImageView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_head);

			vh.tvName = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_name);
			vh.tvPraise = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_praise);
			vh.tvHospital = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_hospital);
			vh.tvGood = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_good);
			vh.ivhand = (ImageView) convertView
					.findViewById(R.id.iv_iv_my_doctor_list_item_praise);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SelectDoctorEvaluateInfo evaluate = mList.get(position);
		String yid = "";
		String photonurl = "";
		if(evaluate.getYid()!=null){
			yid = evaluate.getYid();
		}

		if (evaluate.getYstx() != null) {
			photonurl = evaluate.getYstx();
		}
		// Null was mapped to an empty string above, so both a missing and an empty photo URL get
		// the built-in doctor drawable here, replacing any image left on a recycled row.
		if("".equals(photonurl)){
			vh.head.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_doctor_one));
		}else{
			mBitmapUtils.display(vh.head, photonurl);
		}
		// yid defaults to an empty string, so a null yid takes the else branch.
		if (yid.equals("66")) {
			vh.tvPraise.setVisibility(View.GONE);
			vh.ivhand.setVisibility(View.GONE);

			String name = "";
			if (evaluate.getUsername() != null) {
				name = evaluate.getUsername();
			}

			if (name != null) {
				vh.tvName.setText(name);
			} else {
				vh.tvName.setText("");
			}
			// The specialty falls back to an empty string when null, and setLines(2) fixes this
			// view at two lines of height.
			vh.tvGood
					.setText(evaluate.getYsadept() != null ? evaluate
							.getYsadept() : "");
			vh.tvGood.setLines(2);
			vh.tvHospital.setText("");
		}else{
		String name = "";
		if (evaluate.getUsername() != null) {
			name = evaluate.getUsername();
		}
		String title = "";
		if (evaluate.getYsclinicaltitles() != null) {
			title = evaluate.getYsclinicaltitles();
		}
		// Three tabs separate name and clinical title, so "A" and "B" give "A\t\t\tB"; when both
		// are absent the text is just the three tabs.
		name += "\t\t\t" + title;
		if (name != null) {
			vh.tvName.setText(name);
		} else {
			vh.tvName.setText("");
		}

		vh.tvPraise.setVisibility(View.GONE);
		vh.ivhand.setVisibility(View.GONE);
		// The previous hospital and category are joined by two tabs, and each becomes an empty
		// string when null.
		vh.tvHospital
				.setText((evaluate.getPrevioushosname() != null ? evaluate
						.getPrevioushosname() : "")
						+ "\t\t"
						+ (evaluate.getCatname() != null ? evaluate.getCatname()
								: ""));
		vh.tvGood.setText((evaluate.getYsadept() != null ? evaluate
				.getYsadept() : ""));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView tvName;
		TextView tvHospital;
		TextView tvGood;
		TextView tvPraise;
		ImageView ivhand;
	}

}
