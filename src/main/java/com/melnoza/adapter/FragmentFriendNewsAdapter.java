/*
 * Feeds a grid with one cell per FragmentFriendsNews item. Each cell pairs a fixed icon, picked by
 * position from an eight-entry drawable array, with the item's name rendered as HTML. The list is
 * held by reference, and getView reuses recycled cells through a ViewHolder stored as the view
 * tag.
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
import com.melnoza.bean.FragmentFriendsNews;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentFriendNewsAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 数据集合
	 */
	List<FragmentFriendsNews> mList;
	/**
	 * 图片加载工具
	 */
	BitmapUtils mBitmapUtils;

	ImageLoader mImageLoader;
	
	/**
	 * 图片数组
	 */
	private Integer[] images ={R.drawable.pifu,R.drawable.erbihou,R.drawable.guke,R.drawable.meirong,R.drawable.woman,R.drawable.man,R.drawable.jianchi,R.drawable.quanke};
	
	public FragmentFriendNewsAdapter(Context context, List<FragmentFriendsNews> list){
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(mContext);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells and getView never reads the
		// list.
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
		ViewHolder holder;
		// A new cell is inflated and both child views are looked up once. Recycled cells carry the
		// same holder in their tag, so later binds skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_new_gridview, null);
			holder = new ViewHolder();
			
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.fragment_friends_imageview);
			holder.tvName = (TextView) convertView.findViewById(R.id.fragment_friends_textview);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Position also indexes the eight-entry images array, so the list must hold at most eight
		// items for every cell to find an icon.
		FragmentFriendsNews mActicles = mList.get(position);

		//设置头像图片
		holder.ivPhoto.setImageResource(images[position]);
		
		//设置文章标题
		String title = "";
		if(mActicles.getName() != null){
			title = mActicles.getName();
		}
		// A null name falls back to the empty string, so fromHtml always gets text and a reused
		// cell is cleared instead of keeping the last name.
		holder.tvName.setText(Html.fromHtml(title));
		
		return convertView;
	}

	
	class ViewHolder{

		ImageView ivPhoto;
		
		TextView tvName;

	}
}
