/*
 * Binds BigDoctorListInfo doctors into view_big_doctor_list_item rows, and reuses inflated rows
 * through a ViewHolder kept in each view's tag. Each row shows an avatar loaded by BitmapUtils, or
 * a built-in placeholder, plus text lines that join several fields with tab separators.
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
import com.melnoza.bean.BigDoctorListInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HotDoctorAdapter extends BaseAdapter {

	Context mContext;

	List<BigDoctorListInfo> mList;

	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public HotDoctorAdapter(Context mContext, List<BigDoctorListInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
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
		// Layout inflation and view lookups happen only for a new row; a recycled one reads its
		// holder from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_big_doctor_list_item, null);
			
			holder = new ViewHolder();

			holder.head = (ImageView) convertView.findViewById(R.id.iv_big_doctor_list_item_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.iv_big_doctor_list_item_name);
			holder.tvPraise = (TextView) convertView.findViewById(R.id.iv_big_doctor_list_item_praise);
			holder.tvHospital = (TextView) convertView.findViewById(R.id.iv_big_doctor_list_item_hospital);
			holder.tvGood = (TextView) convertView.findViewById(R.id.iv_big_doctor_list_item_good);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		BigDoctorListInfo info = mList.get(position);
		
		String imageUrl;
		if(info.getAvatar() != null){
			imageUrl = info.getAvatar();
			} else {
			imageUrl= "";
			}
		
		// A missing avatar shows ic_doctor_one. Setting it in every case also replaces any picture
		// left on a recycled row.
		if("".equals(imageUrl)){
			holder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));
			}else {
			mBitmapUtils.display(holder.head, imageUrl);
			}
		
		// Name and clinical title are joined by three tabs, e.g. "A" and "B" give "A\t\t\tB"; a
		// null part becomes empty but the tabs stay.
		String name = (info.getUsername()!=null?info.getUsername():"")+"\t\t\t"+(info.getYsclinicaltitles()!=null?info.getYsclinicaltitles():"");
	
		holder.tvName.setText(null!=name?name:"");
		holder.tvPraise.setText(info.getYspraise()!=null?info.getYspraise():"");
		// Hospital name and category are joined by two tabs, with the same null handling.
		holder.tvHospital.setText((info.getPrevioushosname()!=null?info.getPrevioushosname():"")+"\t\t"+(info.getCatname()!=null?info.getCatname():""));
		holder.tvGood.setText(info.getYsprofessional()!=null?info.getYsprofessional():"");

		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView tvName;
		TextView tvPraise;
		TextView tvHospital;
		TextView tvGood;

	}
}
