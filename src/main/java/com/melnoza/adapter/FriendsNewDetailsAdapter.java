/*
 * Feeds a list of forum-style posts from FriendsNewDetailsInfo items into rows, and keeps each
 * row's child views in a ViewHolder stored as the row's tag so later binds can reuse them. getView
 * binds each post: a pinned badge, a featured badge, an extra spacer on the second row, up to four
 * thumbnails loaded through xUtils BitmapUtils, and the title, author, time, views and replies.
 * setItemList swaps the backing list, and the caller must then call notifyDataSetChanged for the
 * list to redraw.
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
import com.melnoza.bean.FriendsNewDetailsInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FriendsNewDetailsAdapter extends BaseAdapter {

	Context mContext;

	List<FriendsNewDetailsInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
    ActivityFriendsImage mAdapters;
	public FriendsNewDetailsAdapter(Context mContext, List<FriendsNewDetailsInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}
	
	/**
	 * Replaces the list without notifying observers; a null list is allowed and reads as empty in
	 * getCount.
	 */
	public void setItemList(List mList){
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of a NullPointerException during layout.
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
		// Only a fresh row inflates the layout and runs findViewById; a recycled convertView
		// already carries its ViewHolder in the tag, so each row view does the lookups once.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_friends_details_list, null);

			holder = new ViewHolder();

			holder.ivZhiding = (ImageView) convertView.findViewById(R.id.activity_friend_details_heads_image1);
			holder.ivJinghua = (ImageView) convertView.findViewById(R.id.activity_friend_details_heads_image2);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.activity_friend_details_title);
			holder.image0 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image0);
			holder.image1 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.activity_friends_details_image3);
			holder.tvName = (TextView) convertView.findViewById(R.id.activity_friend_details_username);
			holder.tvTime = (TextView) convertView.findViewById(R.id.activity_friend_details_usertime);
			holder.tvViews = (TextView) convertView.findViewById(R.id.activity_friend_details_useryuedu);
			holder.tvReplies = (TextView) convertView.findViewById(R.id.activity_friend_details_userxiaoxi);
			holder.imagedatadetails = (LinearLayout) convertView.findViewById(R.id.image_data_details);
			holder.detailsabove = (LinearLayout) convertView.findViewById(R.id.activity_friends_details_above);
			holder.isshowmargin = (LinearLayout) convertView.findViewById(R.id.isshow_margin);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		FriendsNewDetailsInfo info = mList.get(position);
		
		// zhiding must equal "1" to show the pinned badge, while jinghua is parsed as an integer
		// and any positive value shows the featured badge, e.g. "2" shows it and "0" hides it;
		// both fields must be non-null, and a non-numeric jinghua makes Integer.valueOf throw
		// NumberFormatException.
		String zhiding = info.getZhiding();
		String jinghua = info.getJinghua();
		int hua = Integer.valueOf(jinghua);
		// Each badge gets its visibility set in both branches because a recycled row still holds
		// the state of the post it showed before.
		if(zhiding.equals("1")){
			holder.ivZhiding.setVisibility(View.VISIBLE);
		}else {
			holder.ivZhiding.setVisibility(View.GONE);
		}
		if(hua > 0){
			holder.ivJinghua.setVisibility(View.VISIBLE);
		}else {
			holder.ivJinghua.setVisibility(View.GONE);
		}
		// Only position 1, the second row, shows the isshowmargin spacer.
		if(position == 1){
			holder.isshowmargin.setVisibility(View.VISIBLE);
		}else{
			holder.isshowmargin.setVisibility(View.GONE);
			}
		// Null photo fields become "" so the checks below can compare with equals without a
		// separate null test.
		final String Image0Url;
		String Image1Url;
		String Image2Url;
		String Image3Url;
		if(info.getPhoto0()!= null){
			Image0Url = info.getPhoto0();
			} else {
			Image0Url= "";
			}
		
		if(info.getPhoto1() != null){
			Image1Url = info.getPhoto1();
			}else {
				Image1Url = "";
			}
		
		if(info.getPhoto2() != null){
			Image2Url = info.getPhoto2();
			}else {
				Image2Url = "";
			}
		
		if(info.getPhoto3() != null){
			Image3Url = info.getPhoto3();
			}else {
				Image3Url = "";
			}
		// "0" means the post has no pictures
		if(Image0Url.equals("0")){
			holder.imagedatadetails.setVisibility(View.GONE);
			holder.detailsabove.setVisibility(View.VISIBLE);
			}
		else{
			// Once the post has pictures, image0 is displayed unconditionally, while slots 1 to 3
			// are hidden when their URL is empty, e.g. two photos show image0 and image1 and hide
			// image2 and image3.
			holder.imagedatadetails.setVisibility(View.VISIBLE);
			mBitmapUtils.display(holder.image0, Image0Url);
			if("".equals(Image1Url)){
				holder.image1.setVisibility(View.GONE);
			}
			else{
				holder.image1.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image1, Image1Url);
			}
			if("".equals(Image2Url)){
				holder.image2.setVisibility(View.GONE);
			}
			else{
				holder.image2.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image2, Image2Url);
			}
			if("".equals(Image3Url)){
				holder.image3.setVisibility(View.GONE);
			}
			else{
				holder.image3.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image3, Image3Url);
			}
		}
		// Missing text fields are set to "" rather than skipped, so a recycled row never keeps the
		// previous post's text.
		holder.tvTitle.setText(info.getSubject()!=null?info.getSubject():"");
		holder.tvName.setText(info.getAuthor()!=null?info.getAuthor():"");
		holder.tvTime.setText(info.getDateline()!=null?info.getDateline():"");
		holder.tvViews.setText(info.getViews()!=null?info.getViews():"");
		holder.tvReplies.setText(info.getReplies()!=null?info.getReplies():"");

		return convertView;
	}

	class ViewHolder {
		
		ImageView ivZhiding;
		ImageView ivJinghua;
		TextView tvTitle;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView tvName;
		TextView tvTime;
		TextView tvReplies;
		TextView tvViews;
		GridView gvImage;
		LinearLayout isshowmargin;
		LinearLayout imagedatadetails;
		LinearLayout detailsabove;
	}

}
