/*
 * Binds doctor records to list rows with a photo, a name-and-title line, a praise figure, a
 * hospital-and-department line and a specialty line. getView reuses the ViewHolder stored in a
 * recycled row's tag, or inflates the item layout and caches its five views. Every getter result
 * is null-checked and replaced by an empty string. The photo URL is shown through xUtils
 * BitmapUtils, and an empty URL shows a default doctor drawable.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

/***
 * 大牌名医万里挑一列表
 *
 */
public class BigDoctorListAdapter extends BaseAdapter{
	Context mContext; 
	List<BigDoctorListInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	public BigDoctorListAdapter(Context context,List<BigDoctorListInfo> list) {
		this.mContext = context;
		this.mList = list;
		this.mBitmapUtils = new BitmapUtils(context);
		this.mImageLoader = new ImageLoader(context); 
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mList!=null?mList.size():0;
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
		if(view == null){
			View viewTwo = LayoutInflater.from(mContext).inflate(R.layout.view_big_doctor_list_item, null);
			holder = new ViewHolder();
			//医生头像
			holder.head = (ImageView)viewTwo.findViewById(R.id.iv_big_doctor_list_item_head);
			//医生姓名
			holder.tvName = (TextView)viewTwo.findViewById(R.id.iv_big_doctor_list_item_name);
			//好评度——统计
			holder.tvPraise = (TextView)viewTwo.findViewById(R.id.iv_big_doctor_list_item_praise);
			//现所在医院
			holder.tvHospital = (TextView)viewTwo.findViewById(R.id.iv_big_doctor_list_item_hospital);
			//擅长 
			holder.tvGood = (TextView)viewTwo.findViewById(R.id.iv_big_doctor_list_item_good); 
			// Caching the five views in the tag means a recycled row needs no further findViewById
			// calls.
			viewTwo.setTag(holder);
			view = viewTwo;
		}else{
			holder = (ViewHolder)view.getTag();
		}
		BigDoctorListInfo uinfo = mList.get(position);
		//医生头像
		String headImage = uinfo.getPhoto()!=null?uinfo.getPhoto():"";
		// The default drawable is set explicitly for an empty URL so a recycled row does not keep
		// the previous doctor's photo.
		if("".equals(headImage)){
			Drawable draw = mContext.getResources().getDrawable(R.drawable.ic_doctor_one);
			holder.head.setImageDrawable(draw);
		}else{
			mBitmapUtils.display(holder.head, headImage);
		}
		String name = uinfo.getUsername() !=null?uinfo.getUsername():"";
		String title = uinfo .getYsclinicaltitles()!=null?uinfo .getYsclinicaltitles():"";
		// Name and clinical title are joined by three tabs; for example name A and title B give
		// "A\t\t\tB", and a missing title leaves the name followed by three trailing tabs.
		String mName = new StringBuilder().append(name).append("\t\t\t").append(title).toString();
		holder.tvName.setText(mName!=null?mName:"");
		String praise = uinfo.getYspraise()!=null?uinfo.getYspraise():"";
		holder.tvPraise.setText(praise);
		// Previous hospital name and department name are joined by two tabs, each part becoming ""
		// when null; with both missing the field shows only the two tabs.
		String hospital =new StringBuilder().append( uinfo.getPrevioushosname()!=null?uinfo.getPrevioushosname():"").append("\t\t").append( uinfo.getCatname()!=null?uinfo.getCatname():"").toString();
		holder.tvHospital.setText(hospital);
		String good = uinfo.getYsadept()!=null?uinfo.getYsadept():"";
		// The specialty text is set as plain text, while the praise line above shows the raw
		// string from the record.
		holder.tvGood.setText(good);
		return view;
	}

	class ViewHolder{
		//医生头像
		ImageView head;
		//医生姓名
		TextView tvName;
		//好评度——统计
		TextView tvPraise;
		//现所在医院
		TextView tvHospital;
		//擅长
		TextView tvGood;
	}
	
}
