/*
 * Binds favourited videos into rows showing a cover image, a title and a content line. Rows are
 * recycled through a ViewHolder tag, and images are either loaded from the entry's photo URL by
 * BitmapUtils or replaced by a bundled default.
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
import com.melnoza.bean.MyCollectVideoInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * --------------我的收藏视频列表适配器-----------------
 * 
 */
public class MyCollectVideoAdapter extends BaseAdapter {

	Context mContext;
	List<MyCollectVideoInfo> mList;
	BitmapUtils mBitmapUtils;
	public MyCollectVideoAdapter(Context context,List<MyCollectVideoInfo> list) {
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list means no rows.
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

		// A fresh row is inflated and its three children are looked up once; recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_my_collect_video_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder
					.ivHead = (ImageView) convertView
					.findViewById(R.id.iv_my_collect_video_list_item_head);
			mViewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.iv_my_collect_video_list_item_title);
			mViewHolder.tvNote  = (TextView) convertView
					.findViewById(R.id.iv_my_collect_video_list_item_note);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		MyCollectVideoInfo mInfo = mList.get(position);
		// A null photo is treated as an empty string, so both cases fall back to the default
		// drawable.
		String headUrl = mInfo.getPhoto() != null ? mInfo.getPhoto() : "";
		// The default is set explicitly because a recycled row would otherwise still show the
		// image from the last entry it held.
		if("".equals(headUrl)){
			mViewHolder.ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));
		}else{
			mBitmapUtils.display(mViewHolder.ivHead, headUrl);
		}
		mViewHolder.tvTitle.setText(mInfo.getTitle() != null ? mInfo
				.getTitle() : "");
		mViewHolder.tvNote.setText(mInfo.getContent() != null ? mInfo
				.getContent() : "");
		return convertView;
	}
	
	class ViewHolder {
		TextView tvTitle, tvNote;
		ImageView ivHead;
	}

}
