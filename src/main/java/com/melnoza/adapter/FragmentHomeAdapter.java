/*
 * Renders FragmentAcademicInfo items as a list where the first row uses a large header layout and
 * every later row a compact one. Both layouts live in one inflated view, and getView picks between
 * them by position, showing one part and hiding the other. The header shows photo, title and
 * content; compact rows show photos, title and print time. Images load by URL through xUtils
 * BitmapUtils when a URL is present; otherwise a bundled placeholder drawable is set.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FragmentAcademicInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentHomeAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 数据集合
	 */
	List<FragmentAcademicInfo> mList;
	/**
	 * 图片加载工具
	 */
	BitmapUtils mBitmapUtils;

	ImageLoader mImageLoader;
	
	public FragmentHomeAdapter(Context context, List<FragmentAcademicInfo> list){
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no row is requested.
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
		// One inflation holds both the header and compact parts, so any recycled view can serve
		// either position. The holder caches all eight child references.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_details, null);
			holder = new ViewHolder();
			
			holder.uplayout=(LinearLayout)convertView.findViewById(R.id.uplayout);
			holder.downlayout=(LinearLayout)convertView.findViewById(R.id.downlayout);
			
			holder.uphead = (ImageView) convertView.findViewById(R.id.up_iv_fragment_recommend_list_item_head);
			holder.uptvTitle = (TextView) convertView.findViewById(R.id.up_tv_fragment_recommend_list_item_title);
			holder.uptvContext = (TextView) convertView.findViewById(R.id.up_tv_fragment_recommend_list_item_content);
			
			holder.downhead = (ImageView) convertView.findViewById(R.id.down_iv_fragment_recommend_list_item_head);
			holder.downtitle = (TextView) convertView.findViewById(R.id.down_tv_fragment_recommend_list_item_title);
			holder.downtime = (TextView) convertView.findViewById(R.id.down_tv_fragment_recommend_list_item_time);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	
		FragmentAcademicInfo mActicles = mList.get(position);		
		// Both visibilities are set in each branch because views are recycled across positions.
		// For example, if row 0's view is reused for row 5, the else branch hides uplayout and
		// shows downlayout again.
		if (position == 0){
			holder.uplayout.setVisibility(View.VISIBLE);
			holder.downlayout.setVisibility(View.GONE);
			//设置头部图片url
			String imageUrl = "";
			// The header reads getPhoto while compact rows read getPhotos. In both, a null or
			// empty URL leads to the placeholder.
			if(mActicles.getPhoto() != null){
				imageUrl = mActicles.getPhoto();
			}
			// The placeholder is set explicitly so a recycled ImageView does not keep the previous
			// row's picture.
			if("".equals(imageUrl)){
				holder.uphead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head));
			}else{
				mBitmapUtils.display(holder.uphead, imageUrl);
			}
	
			//设置文章标题
			String title = "";
			if(mActicles.getTitle() != null){
				title = mActicles.getTitle();
			}
			// A null title becomes "", so fromHtml yields empty text and the old title is cleared.
			holder.uptvTitle.setText(Html.fromHtml(title));
		
			//设置文章内容
			String content = "";
			if(mActicles.getContent() != null){
				content = mActicles.getContent();
			}
			holder.uptvContext.setText(Html.fromHtml(content));
		} else {
			holder.uplayout.setVisibility(View.GONE);
			holder.downlayout.setVisibility(View.VISIBLE);
			//设置头部图片url
			String photosurl = "";
			// Compact rows take their image URL from getPhotos, not getPhoto.
			if(mActicles.getPhotos() != null){
				photosurl = mActicles.getPhotos();
			}
			if("".equals(photosurl)){
				holder.downhead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head));
			}else{
				mBitmapUtils.display(holder.downhead, photosurl);
			}
	
			//设置文章标题
			String tile = "";
			if(mActicles.getTitle() != null){
				tile = mActicles.getTitle();
			}
			holder.downtitle.setText(Html.fromHtml(tile));
		
			//设置文章更新时间
			String time = "";
			// Print time goes through fromHtml like the other texts, so HTML entities in it are
			// rendered, not shown raw.
			if(mActicles.getPrinttime() != null){
				time = mActicles.getPrinttime();
			}
			holder.downtime.setText(Html.fromHtml(time));
		
		}

		return convertView;
	}

	
	class ViewHolder{
		LinearLayout uplayout;
		LinearLayout downlayout;
		ImageView uphead;
		TextView uptvTitle;
		TextView uptvContext;
		ImageView downhead;
		TextView downtitle;
		TextView downtime;

	}
}
