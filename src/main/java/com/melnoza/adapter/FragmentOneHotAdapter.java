/*
 * Binds FragmentOneHotInfo posts to list rows. Each row shows subject, author, date, view and
 * reply counts, up to four thumbnails and two flag icons. A row is inflated once and its fourteen
 * looked-up views are cached in a ViewHolder tag. Each call sets every toggled view's visibility
 * both ways, so a recycled row drops the previous post's state. Thumbnails load by URL through
 * BitmapUtils. The flags come from string fields: zhiding is compared with "3" and jinghua is
 * parsed as an integer, so both must be non-null and jinghua must be numeric.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FragmentOneHotInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentOneHotAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 数据集合
	 */
	List<FragmentOneHotInfo> mList;
	/**
	 * 图片加载工具
	 */
	BitmapUtils mBitmapUtils;
	
	ImageLoader mImageLoader;
	
	public FragmentOneHotAdapter(Context context, List<FragmentOneHotInfo> list){
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// Only a fresh row is inflated and searched. Recycled rows bring their filled holder in
		// the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_hot, null);
			holder = new ViewHolder();
			
			holder.ivZhiding = (ImageView) convertView.findViewById(R.id.activity_friend_details_heads);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.activity_friend_details_titles);
			holder.image0 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image0);
			holder.image1 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image3);
			holder.tvName = (TextView) convertView.findViewById(R.id.activity_friend_details_usernames);
			holder.tvTime = (TextView) convertView.findViewById(R.id.activity_friend_details_usertimes);
			holder.tvViews = (TextView) convertView.findViewById(R.id.activity_friend_details_useryuedus);
			holder.tvReplies = (TextView) convertView.findViewById(R.id.activity_friend_details_userxiaoxis);
			holder.ivJinghua = (ImageView) convertView.findViewById(R.id.activity_friend_details_headtwos);
			holder.imagedata= (LinearLayout) convertView.findViewById(R.id.image_data_details);

			holder.abovenum= (LinearLayout) convertView.findViewById(R.id.fragment_above_topic);
			holder.isshowmargin= (LinearLayout) convertView.findViewById(R.id.isshow_margin);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		FragmentOneHotInfo mActicles = mList.get(position);

		//设置图片url
		String Image0Url = "";
		// Missing photo URLs become "", which later hides the matching thumbnail. Photo 0 follows
		// a separate rule.
		if(mActicles.getPhoto0() != null){
			Image0Url = mActicles.getPhoto0();
		}
		String Image1Url = "";
		if(mActicles.getPhoto1() != null){
			Image1Url = mActicles.getPhoto1();
		}
		String Image2Url = "";
		if(mActicles.getPhoto2() != null){
			Image2Url = mActicles.getPhoto2();
		}
		String Image3Url = "";
		if(mActicles.getPhoto3() != null){
			Image3Url = mActicles.getPhoto3();
		}
		//设置置顶标签
		String zhiding = mActicles.getZhiding();
		//设置精华标签
		String jinghua = mActicles.getJinghua();
		// Integer.valueOf throws NumberFormatException when jinghua is null or not a whole number.
		// For example, "2" parses to 2 and shows the badge, while "0" hides it.
		int hua = Integer.valueOf(jinghua);
		// Only the row at position 1 shows the isshowmargin spacer. Every other position hides it,
		// which also resets a view recycled from position 1.
		if (position==1){
			holder.isshowmargin.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.isshowmargin.setVisibility(View.GONE);
		}
		// 首图为"0"表示没有图片
		if(Image0Url.equals("0")){
			// Hiding the whole strip leaves image1 to image3 with their previous visibilities, but
			// they cannot be seen while the strip is gone.
			holder.imagedata.setVisibility(View.GONE);
		}else{
			// In this branch photo 0 is always loaded. Photos 1 to 3 each show only when
			// non-empty; for example, a post with two extra URLs shows image1 and image2 and hides
			// image3.
			holder.imagedata.setVisibility(View.VISIBLE);
			mBitmapUtils.display(holder.image0, Image0Url);
			if("".equals(Image1Url)){
				holder.image1.setVisibility(View.GONE);
			}else{
				holder.image1.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image1, Image1Url);
			}
			if("".equals(Image2Url)){
				holder.image2.setVisibility(View.GONE);
			}else{
				holder.image2.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image2, Image2Url);
			}
			if("".equals(Image3Url)){
				holder.image3.setVisibility(View.GONE);
			}else{
				holder.image3.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image3, Image3Url);
			}
		}
		
		// zhiding must be non-null here, and only the exact string "3" shows the top badge.
		if (zhiding.equals("3")){
			holder.ivZhiding.setVisibility(View.VISIBLE);
		}else{
			holder.ivZhiding.setVisibility(View.GONE);
		}
		// Any positive parsed value shows the jinghua badge; zero or a negative value hides it.
		if(hua>0){
			holder.ivJinghua.setVisibility(View.VISIBLE);
		}else{
			holder.ivJinghua.setVisibility(View.GONE);
		}
		//设置文章
		String subject = "";
		if(mActicles.getSubject() != null){
			subject = mActicles.getSubject();
		}
		// Unlike the other adapters, these texts are set as plain strings without Html.fromHtml,
		// so any markup appears literally.
		holder.tvTitle.setText(subject);

		
		//设置发表人
		String authorid = "";
		if(mActicles.getAuthor() != null){
			authorid = mActicles.getAuthor();
		}
		// Each text field falls back to "" on null, so every TextView is rewritten on each bind.
		holder.tvName.setText(authorid);
		
		//设置发帖时间
		String dateline = "";
		if(mActicles.getDateline() != null){
			dateline = mActicles.getDateline();
		}
		holder.tvTime.setText(dateline);
		
		//设置阅读
		String views = "";
		if(mActicles.getViews() != null){
			views = mActicles.getViews();
		}
		holder.tvViews.setText(views);
		
		//设置回复
		String replies = "";
		if(mActicles.getReplies() != null){
			replies = mActicles.getReplies();
		}
		holder.tvReplies.setText(replies);
		return convertView;
	}

	class ViewHolder{
		LinearLayout imagedata;
		ImageView ivZhiding;
		TextView tvTitle;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		LinearLayout isshowmargin;
		LinearLayout isshowmargins;
		LinearLayout abovenum;
		GridView gvImage;
		TextView tvName;
		TextView tvTime;
		TextView tvViews;
		TextView tvReplies;
		ImageView ivJinghua;
	}
}
