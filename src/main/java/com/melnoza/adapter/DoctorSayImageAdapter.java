/*
 * Shows one image per grid cell from a list of URL strings. getView wraps each URL in a
 * one-element list and hands it to createPictureArray, which builds a 65dp ImageView inside a
 * horizontal row. Tapping that image opens a PicturePreviewWindow holding just that one URL. Cells
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnoza.R;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.ImageLoader;
import com.melnoza.view.PicturePreviewWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorSayImageAdapter extends BaseAdapter {
	
	Context mContext;
	/**
	 * Must not be null, because getCount reads its size directly.
	 */
	List<String> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	
	public DoctorSayImageAdapter(Context mContext, List<String> mList) {
		
		super();
		
		this.mContext = mContext;
		this.mList = mList;
		
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.doctorsay_images_gv, null);
			holder = new ViewHolder();
			holder.layoutListItemLeft = (LinearLayout) convertView.findViewById(R.id.layout_list_item_left);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String imageUrl = mList.get(position);
		// Because the list has one element, the preview opened from this cell contains only this
		// image.
		List<String> picArray=new ArrayList<String>();
		picArray.add(imageUrl);
					// Clearing first stops a recycled cell from showing the previous URL's image
					// next to the new one.
					holder.layoutListItemLeft.removeAllViews();
					if(picArray!=null && !picArray.equals("") && !picArray.equals("0")){
						createPictureArray(holder.layoutListItemLeft, picArray,4);
					}else{
						holder.layoutListItemLeft.setVisibility(View.GONE);
					}
		return convertView;
	}
	/**
	 * @Title: createPictureArray
	 * @Descrip: 动态创建图片数组
	 * @param layoutVisible
	 * @param picList
	 * @param number
	 */
	private void createPictureArray(LinearLayout layoutVisible,
			List<String> picList,int number) {
		// Starting a row also clears layoutVisible before the row is attached. With the
		// one-element lists that getView passes, i is only 0, so the container ends up with
		// exactly one row holding one image.
		LinearLayout layoutHorizontal = null;
		for (int i = 0; i < picList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			int pxValue = CommonUtils.dip2px(mContext, 65.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxValue, pxValue);
			// Margins are raw pixels, while only the size is converted from dp.
			params.setMargins(35, 5, 5, 5);
			iv.setLayoutParams(params);
			String imgUrl = picList.get(i);
			mBitmapUtils.display(iv, imgUrl);
			iv.setOnClickListener(new MyOnClickListener(picList));
			// 初始化每行的父布局
			// i能被number整除时，新建一行的父布局
			if (i % number == 0) {
				layoutHorizontal = new LinearLayout(mContext);
				layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			}
			layoutHorizontal.addView(iv);
			// i能被number整除时，将该行父布局添加进相应的布局
			if (i % number == 0) {
				layoutVisible.removeAllViews();
				layoutVisible.addView(layoutHorizontal);
			}
		}
	}
	
	class MyOnClickListener implements View.OnClickListener {

		List<String> picList;
		
		public MyOnClickListener(List<String> picArray) {
			picList=picArray;
		}

		public void onClick(View v) {
			PicturePreviewWindow mPicturePreviewWindow=new PicturePreviewWindow(mContext,picList);
			mPicturePreviewWindow.showPersonWindow();
		}

	}
	class ViewHolder{
		LinearLayout layoutListItemLeft;
	}

}
