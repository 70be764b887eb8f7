/*
 * Supplies list rows for special items, each with a head image, an HTML-rendered title and one
 * HTML-rendered text line. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, and rebinds all three views from the item at that position on every call. Two fallbacks
 * choose what is shown: the photo URL wins over the image URL, and the description wins over the
 * content. Null bean fields are turned into empty strings before these choices are made.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FragmentSpecialInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentSpecialAdapter extends BaseAdapter {
	
	Context mContext;
	List<FragmentSpecialInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	
	public FragmentSpecialAdapter(Context context, List<FragmentSpecialInfo> list) {
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}
	

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return (null != mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Row ids are simply the positions.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_special_list_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.iv_fragment_special_list_item_head);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_fragment_special_list_item_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.fragment_special_content);
			// Caching the holder as the tag lets recycled views skip the child lookups on later
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FragmentSpecialInfo info = mList.get(position);
		String imageUrl = "";
		String imgUrl = "";
		String tvTitle = "";
		String tvdescription = "";
		String content = "";
		if (null != info.getPhoto()) {
			imageUrl = info.getPhoto();
		}
		if (null != info.getImgUrl()) {
			imgUrl =  info.getImgUrl();
		}
		// The photo URL takes precedence; for example, a photo of null and an image URL of "a.jpg"
		// leaves imageUrl empty, so "a.jpg" is displayed.
		if ("".equals(imageUrl)) {
			mBitmapUtils.display(holder.head, imgUrl);
		}else {
			mBitmapUtils.display(holder.head, imageUrl);
		}
		if (null != info.getTitle()) {
			tvTitle = info.getTitle();
		}
		holder.tvTitle.setText(Html.fromHtml(tvTitle));
		if (null != info.getDescription()) {
			tvdescription = info.getDescription();
		}
		if (null != info.getContent()) {
			content = info.getContent();
		}
		// The description is preferred; only when it is null or empty does the content fill the
		// same text view. For example, description "" and content "<b>x</b>" shows a bold x.
		if ("".equals(tvdescription)) {
			holder.tvContent.setText(Html.fromHtml(content));
		}else {
			holder.tvContent.setText(Html.fromHtml(tvdescription));
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView tvTitle;
		/**
		 * Single text view that receives either the description or the content.
		 */
		TextView tvContent;
	}
}
