/*
 * Shows a list of image URLs as a swipeable, centred popup gallery with a position counter and a
 * close control. The constructor stores the list and builds everything once: the inflated layout,
 * the PopupWindow, a pager adapter and one empty ImageView per URL. The adapter loads each URL
 * into its matching ImageView whenever the pager creates that page, and the page listener rewrites
 * the counter. Index i of the URL list and index i of the ImageView list refer to the same page,
 * so the URL list must not change size after construction.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewWindow{
	Context mContext;
	PopupWindow mPop;
	View view;
	BitmapUtils mBitmapUtils;
	ViewPager mViewPager;
	MyPagerAdapter mPagerAdapter;
	/**
	 * Holds one ImageView per URL, built in initViewPagerData; its size is the page count the
	 * adapter reports.
	 */
	List<ImageView> mImageViewList;
	List<ImageView> mPointViewList;
	/**
	 * Held by reference; the adapter reads it by page index alongside mImageViewList.
	 */
	List<String> mImageUrlList;
	LinearLayout mPointLayout;
	
	TextView tvViewPicturePrevieClose,tvPicturePrevie;
	
	public PicturePreviewWindow(Context context,List<String> imageUrlList){
		this.mContext=context;
		this.mImageUrlList=imageUrlList;
		mBitmapUtils=new BitmapUtils(context);
		initView();
	}
	
	private void initView(){
		if(mPop==null){
			view=LayoutInflater.from(mContext).inflate(R.layout.view_picture_previe_window, null);
			mViewPager=(ViewPager) view.findViewById(R.id.vp_view_picture_previe_pager);
			tvViewPicturePrevieClose=(TextView) view.findViewById(R.id.tv_view_picture_previe_close);
			tvPicturePrevie=(TextView) view.findViewById(R.id.tv_picture_previe);
			mPop=new PopupWindow(view,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true);// 设置PopupWindow可触摸
			mPop.setOutsideTouchable(false);
			
			mPagerAdapter=new MyPagerAdapter();
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			// Both lists must exist before initViewPagerData runs, because it calls isEmpty on
			// this list and adds to it.
			mImageViewList=new ArrayList<ImageView>();
			mPointViewList=new ArrayList<ImageView>();
			
			// The counter starts on the first page, e.g. "1/4" for four URLs; with a null list it
			// keeps the layout's own text.
			if(mImageUrlList!=null){
				tvPicturePrevie.setText("1/"+mImageUrlList.size());
				tvPicturePrevie.setTextColor(Color.WHITE);
			}
			
			tvViewPicturePrevieClose.setOnClickListener(new CloseOnclickListener());
			
			initViewPagerData(mImageUrlList);
		}
	}
	
	class MyOnPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// The pager index is zero-based, so selecting index 2 of 5 pages shows "3/5".
			if(mImageUrlList!=null){
				tvPicturePrevie.setText((arg0+1)+"/"+mImageUrlList.size());
			}
		}
		
	}
	
	private void initViewPagerData(List<String> imageUrlList){
		// A null or empty list creates no ImageViews, so getCount returns 0 and the pager shows no
		// pages.
		if(imageUrlList==null||imageUrlList.isEmpty()){
			return;
		}else{
			// Clearing first keeps repeated calls from adding a second set of views for the same
			// URLs.
			if(!mImageViewList.isEmpty()){
				 mImageViewList.clear();
			}
			
			for(int i=0;i<imageUrlList.size();i++){
				ViewPager.LayoutParams layoutParams=new ViewPager.LayoutParams();  
				layoutParams.width=LayoutParams.MATCH_PARENT;
				layoutParams.height=LayoutParams.WRAP_CONTENT;
				ImageView mImageView=new ImageView(mContext);
				mImageView.setLayoutParams(layoutParams);
				mImageViewList.add(mImageView);
			}
			// The adapter was attached before these views existed, so the pager must be told that
			// the page count has changed.
			mPagerAdapter.notifyDataSetChanged();
		}
	}
	
	class MyPagerAdapter extends PagerAdapter{

		/**
		 * Removes the page's view from the pager but keeps it in the list, so instantiateItem can
		 * add the same view again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mImageViewList.get(position));
		}

		@Override
		public int getCount() {
			return mImageViewList!=null?mImageViewList.size():0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Loading runs each time the page is created; a null or empty URL leaves the ImageView
			// blank.
			String imageUrl=mImageUrlList.get(position);
			final ImageView imageView=mImageViewList.get(position);
			if(imageUrl!=null&&!"".equals(imageUrl)){
				if(mBitmapUtils!=null){
					mBitmapUtils.display(imageView, imageUrl);
				}
			}
			((ViewPager)container).addView(mImageViewList.get(position));
			return mImageViewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
	}
	
	public void showPersonWindow() {
		// Acts as a toggle: calling it while the popup is showing closes the popup.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
        	mPop.setAnimationStyle(R.anim.picture_preview_window_open);
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	public void dismissPersonWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	class CloseOnclickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The listener is attached only to the close view, and the identity check confirms
			// that view was the one tapped.
			if(tvViewPicturePrevieClose==v){
				dismissPersonWindow();
			}
		}
		
	}
	
}
