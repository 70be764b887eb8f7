/*
 * Binds doctor entries into rows showing a photo, name with clinical title, praise, hospital with
 * department, and specialty. getView recycles rows through a ViewHolder tag. The photo comes from
 * BitmapUtils when a URL is present and from a bundled default otherwise. Null text fields become
 * empty strings before they are combined or shown.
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
import com.melnoza.bean.MyDoctorListInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * --------------我的医生列表适配器-----------------
 * 
 */
public class MyDoctorListAdapter extends BaseAdapter {

	Context mContext;
	List<MyDoctorListInfo> mList;
	BitmapUtils mBitmapUtils;
	public MyDoctorListAdapter(Context context,List<MyDoctorListInfo> list) {
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(context);
	}
	ImageLoader mImageLoader;
	@Override
	public int getCount() {
		// Reports zero rows for a null list.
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

		// Only a fresh row is inflated and searched for its five children; the holder in the tag
		// covers reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_my_doctor_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder
					.head = (ImageView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_head);
			mViewHolder.tvName = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_name);
			mViewHolder.tvPraise  = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_praise);
			mViewHolder.tvHospital  = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_hospital);
			mViewHolder.tvGood  = (TextView) convertView
					.findViewById(R.id.iv_my_doctor_list_item_good);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		MyDoctorListInfo mInfo = mList.get(position);
		String headUrl = mInfo.getPhoto() != null ? mInfo.getPhoto() : "";
		// An empty or null photo URL sets the default image, which also clears any picture left by
		// the row's previous entry.
		if("".equals(headUrl)){
			mViewHolder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));
		}else{
			mBitmapUtils.display(mViewHolder.head, headUrl);
		}
		// Name and clinical title share one line, joined by three tabs; a missing part becomes
		// empty, so the tabs remain.
		String name = (mInfo.getUsername() != null ? mInfo.getUsername() : "") + "\t\t\t"  + (mInfo.getYsclinicaltitles() != null ? mInfo.getYsclinicaltitles() : "");
		mViewHolder.tvName.setText(name != null ? name: "");
		mViewHolder.tvPraise.setText(mInfo.getYspraise() != null ? mInfo.getYspraise()
				: "");
		// Previous hospital name and category are joined by two tabs on one line, with null parts
		// shown as empty.
		String hos = (mInfo.getPrevioushosname() != null ? mInfo.getPrevioushosname() : "") + "\t\t" + (mInfo.getCatname() != null ? mInfo.getCatname() : "");
		mViewHolder.tvHospital.setText(hos);
		mViewHolder.tvGood.setText(mInfo.getYsadept() != null ? mInfo.getYsadept()
				: "");
		return convertView;
	}

	class ViewHolder {
		TextView tvName,tvPraise,tvHospital,tvGood;
		ImageView head;
	}

}
