/*
 * Supplies one image cell per URL string, for a grid of pictures attached to a circle comment.
 * getView takes the ViewHolder from a recycled cell's tag, or inflates a new cell and caches its
 * ImageView. It then shows a fixed placeholder drawable or passes the URL to ImageUtil's
 * asynchronous loader, along with the ImageLoader built once in the constructor.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnoza.R;
import com.melnoza.utils.ImageLoader;
import com.melnoza.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/***
 * 医圈评论部分图片显示功能
 *
 */
public class ActivityFriendsImage extends BaseAdapter{
	/**
	 * Created once per adapter and handed to ImageUtil.imageAsynLoad on each non-empty bind, so
	 * all cells share one loader.
	 */
	ImageLoader mImageLoader;
	Context mContext;
	List<String> mList;
	BitmapUtils mBitmapUtils;
	public ActivityFriendsImage(Context context,List<String>list) {
		this.mContext = context;
		this.mList = list;
		this.mBitmapUtils = new BitmapUtils(context);
		this.mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid shows nothing instead of failing.
		return mList !=null?mList.size():0;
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
			View viewTwo = LayoutInflater.from(mContext).inflate(R.layout.activity_friendsdetailse_gridview, null);
			holder = new ViewHolder();
			holder.headimage = (ImageView)viewTwo.findViewById(R.id.iv_gridview_friendsdetails_image);
			// Storing the holder as the tag lets later binds of this recycled cell skip the
			// findViewById lookup.
			viewTwo.setTag(holder);
			view = viewTwo;
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		String headimage = mList.get(position)!=null?mList.get(position):"";
		// The placeholder test reads the raw list entry, so only an entry that is exactly "" shows
		// the placeholder; a null entry reaches imageAsynLoad as the empty string built above.
		if("".equals(mList.get(position))){
			Drawable draw = mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head);
			holder.headimage.setImageDrawable(draw);
		}else{
			ImageUtil.imageAsynLoad(headimage, holder.headimage, mImageLoader);
		}
		return view;
	}
	
	
	class ViewHolder{
		//图片
		ImageView headimage;
	}

}
