/*
 * Binds applicant photo records to cells that each show a single circular image. getView reuses
 * the ViewHolder tagged on a recycled cell, or inflates the cell layout and caches its
 * CircleImageView. It then shows a placeholder drawable when the photo URL is null or empty.
 * Otherwise it shows the URL loaded through xUtils BitmapUtils.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnoza.R;
import com.melnoza.bean.ConsulAPPlyForInfo;
import com.melnoza.utils.ImageLoader;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/***
 * 个人中心-申请为图文会诊专家
 *
 */
public class ConsulApplyForAdapter extends BaseAdapter{
	Context mContext;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	//封装的图片固定数据类型
	List<ConsulAPPlyForInfo> mList;
	public ConsulApplyForAdapter(Context context,List<ConsulAPPlyForInfo> list) {
		this.mContext = context;
		this.mList = list;
		this.mBitmapUtils = new BitmapUtils(context); 
		this.mImageLoader = new ImageLoader(context);
	}
	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid shows empty rather than failing.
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
			View viewTwo = LayoutInflater.from(mContext).inflate(R.layout.consul_apply_for_list, null);
			holder = new ViewHolder();
			// The cast requires the layout's view with this id to be a CircleImageView; any other
			// type throws ClassCastException when a cell is first inflated.
			holder.ivimage = (CircleImageView)viewTwo.findViewById(R.id.consul_apply_for_image);
			// Keeping the holder in the tag lets later binds of this recycled cell skip the lookup
			// and cast.
			viewTwo.setTag(holder);
			view = viewTwo;
		}else{
			holder = (ViewHolder)view.getTag();
		}
		ConsulAPPlyForInfo uinfo = mList.get(position);
		String photo = uinfo.getPhoto()!=null?uinfo.getPhoto():"";
		// The placeholder is set explicitly for an empty URL so a recycled cell does not keep the
		// previous applicant's photo.
		if("".equals(photo)){
			Drawable draw = mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head);
			holder.ivimage.setImageDrawable(draw);
		}else{
			mBitmapUtils.display(holder.ivimage, photo);
		}
		return view;
	}

	 class ViewHolder{
		//头像
		CircleImageView ivimage;
	}
	
}
