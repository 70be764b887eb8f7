/*
 * Drives an auto-scrolling image banner on a MyViewPager, with a row of dot indicators in llPoint.
 * The constructor builds one ImageView and one dot per FragmentHomeInfo, then a single-thread
 * scheduler advances mCurrentPage on a timer and sends message 3 to a Handler that moves the
 * pager. The page-change listener writes the selected page back into mCurrentPage, so manual
 * swipes and the timer share one index, and the dots follow it. A tap on any image reports the
 * current page's item to an OnIndexPagerClickListener, and notifyDataSetChanged rebuilds the views
 * from mList before the pager recounts.
 */
package com.melnoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnoza.R;
import com.melnoza.bean.FragmentHomeInfo;
import com.melnoza.view.MyViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主页图片滚动
 */
@SuppressLint("HandlerLeak")
public class HomePagerAdapter extends PagerAdapter {

	List<FragmentHomeInfo> mList;
	LinearLayout llPoint;
	MyViewPager mViewPager;
	List<ImageView> pointList;
	List<ImageView> imageList;
	Context mContext;
	BitmapUtils mBitmapUtils;
	/** 当前页面 */
	int mCurrentPage = 0;
	/** 多线程定时 */
	ScheduledExecutorService mScheduledExecutorService;
	OnIndexPagerClickListener indexPagerClickListener;

	/**
	 * Handler 切换图片
	 */
	Handler handler = new Handler() {
		// The Handler is bound to the Looper of the thread that builds the adapter, so
		// setCurrentItem runs there and not on the scheduler thread that sent the message.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3:
				// 设置动画立即开始
				mViewPager.setAnimationCacheEnabled(false);

				mViewPager.setCurrentItem(mCurrentPage, true);

				break;

			default:
				break;
			}
		};
	};

	/**
	 * mViewPager must be non-null, since its listeners are wired and the timer is started before
	 * initData builds any page.
	 */
	public HomePagerAdapter(Context mContext, List<FragmentHomeInfo> mList, LinearLayout llPoint,
			MyViewPager mViewPager) {

		this.mContext = mContext;

		this.mList = mList;

		this.llPoint = llPoint;

		this.mViewPager = mViewPager;

		pointList = new ArrayList<ImageView>();

		imageList = new ArrayList<ImageView>();

		mBitmapUtils = new BitmapUtils(mContext);

		mViewPager.setAnimationSwitchTime(5.00);
		mViewPager.setOnPageChangeListener(new MyViewPageChangeListener());
		mViewPager.setOnTouchListener(new MyViewPageTouchListener());

		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Single background thread. The first advance comes after 5 s, and each later one 5 s
		// after the previous run ends. It stops when the pager leaves its window with its screen.
		mScheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
		mViewPager.addOnAttachStateChangeListener(new MyViewPagerAttachListener());

		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 如果 mList为空 返回
		if (null == mList || mList.isEmpty())
			return;

		if (imageList != null && !imageList.isEmpty()) {
			imageList.clear();

		}

		// createPoint runs on every pass and rebuilds the whole dot row from imageList, so after
		// the loop there is one dot per image with the first marked selected.
		for (int i = 0; i < mList.size(); i++) {
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

			ImageView mImageView = new ImageView(mContext);
			mImageView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mImageView.setLayoutParams(layoutParams);

			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Every image gets a listener that picks the item by mCurrentPage, not by the clicked
			// view.
			mImageView.setOnClickListener(new MyImageViewOnClickListener());

			imageList.add(mImageView);
			createPoint(imageList);
		}
	}

	/**
	 * 统计图片点击
	 */
	private void setClickStatistics(int mCurrentPage, List<FragmentHomeInfo> mIndexImageList) {
		if (null == mIndexImageList || mIndexImageList.isEmpty()) {
			return;
		}

		FragmentHomeInfo mIndexImage = mIndexImageList.get(mCurrentPage);
	}

	/**
	 * 设置首页广告点击事件监听器
	 */
	public void setOnIndexPagerClickListener(OnIndexPagerClickListener listener) {
		indexPagerClickListener = listener;
	}

	/**
	 * 创建点
	 */
	private void createPoint(List<ImageView> mViewList) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin is in pixels: 25 px to the left of each dot. The first dot starts as selected
		// to match page 0.
		layoutParams.setMargins(25, 0, 0, 0);
		// pointList and the layout are cleared together so that dot i stays in step with page i.
		if (!pointList.isEmpty()) {

			pointList.clear();
			llPoint.removeAllViews();
		}
		for (int i = 0; i < mViewList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			if (i == 0) {
				iv.setImageResource(R.drawable.yes);
			} else {
				iv.setImageResource(R.drawable.no);
			}
			iv.setLayoutParams(layoutParams);
			llPoint.addView(iv);
			pointList.add(iv);
		}
	}

	/**
	 * initData runs before the superclass call so that getCount, which reads imageList, already
	 * reflects the new list when the pager recounts.
	 */
	@Override
	public void notifyDataSetChanged() {

		initData();

		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The page is the prebuilt ImageView at that position; the same object is added to the
		// container and returned, so isViewFromObject can match it by identity and destroyItem can
		// remove it.
		FragmentHomeInfo indexImage = mList.get(position);
		ImageView imageView = imageList.get(position);

		final String imgUrl = indexImage.getPagerUrl();
		// A null or empty URL leaves only the white background showing.
		if (imgUrl != null && !"".equals(imgUrl)) {

			mBitmapUtils.display(imageView, imgUrl);
		}
		((MyViewPager) container).addView(imageList.get(position));
		return imageList.get(position);

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((MyViewPager) container).removeView(imageList.get(position));
	}

	@Override
	public int getCount() {

		// Counts built ImageViews rather than mList entries, so the pager sees only pages that
		// initData has created.
		return imageList != null ? imageList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/* 一些监听 */

	class MyViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			mCurrentPage = position;

			for (int i = 0; i < pointList.size(); i++) {
				// The selected dot is the position modulo the dot count; e.g. with 4 dots,
				// position 5 selects dot 1.
				if (position % pointList.size() != i) {
					pointList.get(i).setImageResource(R.drawable.no);
				} else {
					pointList.get(i).setImageResource(R.drawable.yes);
				}
			}

		}
	}

	class MyViewPageTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Asks the parent not to intercept, so an enclosing scrollable view lets drags reach
			// the pager; returning false still lets the pager handle the event.
			mViewPager.getParent().requestDisallowInterceptTouchEvent(true);

			return false;
		}
	}

	class MyViewPagerAttachListener implements View.OnAttachStateChangeListener {

		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			// Shutting down the scheduler stops the periodic task from posting page changes to a
			// pager that has left its window.
			mScheduledExecutorService.shutdown();
		}
	}

	class MyImageViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			FragmentHomeInfo indexImage = mList.get(mCurrentPage);

			if (indexPagerClickListener != null && indexImage != null) {
				indexPagerClickListener.onIndexPagerClick(v, indexImage);
			}
		}
	}

	/**
	 * ViewPager 滚动Task
	 */
	class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// With no images or a single image, the timer leaves the page unchanged.
			if (mViewPager == null || imageList.isEmpty()) {
				return;
			}

			if (imageList.size() <= 1)
				return;

			// Wraps back to the first page: with 3 images, page 2 becomes (2 + 1) % 3 = 0.
			mCurrentPage = (mCurrentPage + 1) % imageList.size();

			// The page move is left to the Handler because views may only be changed on the UI
			// thread.
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 主页点击事件监听器
	 */
	public interface OnIndexPagerClickListener {
		/**
		 * 主页点击事件
		 */
		void onIndexPagerClick(View imageView, FragmentHomeInfo indexImage);
	}
}
