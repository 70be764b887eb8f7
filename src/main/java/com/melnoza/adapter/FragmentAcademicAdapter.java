/*
 * Binds FragmentAcademicInfo articles to a list whose first entry looks different. Position 0
 * shows the upper block with a photo, the title and an HTML summary, and every later position
 * shows the lower block with a photo, the title and a print time. Each bind sets the visibility of
 * both blocks, because a recycled row may come from either kind of position. Images load through
 * BitmapUtils, with a bundled head drawable when the URL is empty.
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

public class FragmentAcademicAdapter extends BaseAdapter {
	
	Context mContext;
	/**
	 * Kept by reference and may be null, giving a count of 0.
	 */
	List<FragmentAcademicInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	
	public FragmentAcademicAdapter(Context mContext, List<FragmentAcademicInfo> mList) {
		
		super();
		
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
		if(convertView == null){
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_academic_list_item, null);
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
		
		FragmentAcademicInfo info = mList.get(position);
		
		// Only position 0 uses the upper block, which reads getPhoto and getContent, while other
		// rows read getPhotos and getPrinttime instead.
		if(position==0){
			holder.uplayout.setVisibility(View.VISIBLE);
			holder.downlayout.setVisibility(View.GONE);
			String imageUrl= info.getPhoto() != null ? info.getPhoto() : "";
			// A missing photo becomes an empty string and selects the bundled drawable, which also
			// replaces any image a recycled row still shows.
			if("".equals(imageUrl)){
				holder.uphead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head));
			}else{
				mBitmapUtils.display(holder.uphead, imageUrl);
			}
			
			String tvTitle = info.getTitle() != null ? info.getTitle() : "";
			holder.uptvTitle.setText(Html.fromHtml(tvTitle));
			String Context= info.getContent() != null ? info.getContent() : "";
			holder.uptvContext.setText(Html.fromHtml(Context));//摘要
		}else{
			holder.uplayout.setVisibility(View.GONE);
			holder.downlayout.setVisibility(View.VISIBLE);
			String imageUrl= info.getPhotos() != null ? info.getPhotos() : "";
			if("".equals(imageUrl)){
				holder.downhead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head));
			}else{
				mBitmapUtils.display(holder.downhead, imageUrl);
			}
			String tvTitle = info.getTitle() != null ? info.getTitle() : "";
			holder.downtitle.setText(Html.fromHtml(tvTitle));
			String printtime= info.getPrinttime() != null ? info.getPrinttime() : "";
			// The print time goes through Html.fromHtml like the title, so any markup in it is
			// rendered rather than shown as text.
			holder.downtime.setText(Html.fromHtml(printtime));//时间
		}
		
		
		
		
		return convertView;
	}

	class ViewHolder {
		
		/**
		 * Holds the views of both blocks, because one inflated layout contains both and getView
		 * chooses which one to show.
		 */
		LinearLayout uplayout,downlayout;
		ImageView uphead,downhead;
		TextView uptvTitle,uptvContext,downtitle,downtime;
	}

}
