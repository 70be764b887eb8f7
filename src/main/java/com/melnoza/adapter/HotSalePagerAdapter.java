/*
 * Drives an auto-rotating image banner. The constructor builds one full-size ImageView per URL and
 * a row of indicator dots, wires the pager's listeners, and starts a single background scheduler.
 * The scheduler thread only moves mCurrentPage on and posts message 3; the handler then turns the
 * page. Every page selection, swiped or automatic, resets mCurrentPage and repaints the dots, so a
 * swipe also changes where the next automatic step starts. Detaching the pager from its window
 * shuts the scheduler down.
 */
package com.melnoza.adapter;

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
import com.melnoza.view.MyViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * ViewPager轮播图适配器，自动切换并同步指示点
 */
public class HotSalePagerAdapter extends PagerAdapter {
	List<ImageView> pointList;
	List<String> mList;
	Context mContext;

	/**
	 * Index of the page shown or about to be shown; both the scheduler thread and the page-change
	 * listener write it.
	 */
	int mCurrentPage = 0;

	// ViewPager
	MyViewPager mViewPager;
	ScheduledExecutorService mScheduledExecutorService;

	// point
	LinearLayout llPoint;

	// BitmapUtils
	BitmapUtils mBitmapUtils;

	/**
	 * One ImageView per entry of mList, in the same order; instantiateItem and destroyItem look
	 * views up here by pager position, so its size must match mList.
	 */
	List<ImageView> imageList;

	public HotSalePagerAdapter(Context context, List<String> list,
			LinearLayout point, MyViewPager viewPage) {
		this.mContext = context;
		this.mList = list;
		this.llPoint = point;
		this.mViewPager = viewPage;
		pointList = new ArrayList<ImageView>();
		imageList = new ArrayList<ImageView>();
		mBitmapUtils = new BitmapUtils(context);
		mViewPager.setAnimationSwitchTime(5.00);
		mViewPager.setOnPageChangeListener(new MyViewPageChangeListener());
		mViewPager.setOnTouchListener(new MyViewPageTouchListener());
		// 设置ViewPage 轮播事件
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First advance comes 5 s after construction, then 5 s after each run ends. It stops when
		// the pager leaves its window with its screen.
		mScheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(),
				5, 5, TimeUnit.SECONDS);
		mViewPager.addOnAttachStateChangeListener(new MyViewPagerAttachListener());
		// Runs last; until it fills imageList, the scheduled task sees an empty list and does
		// nothing.
		initData();
	}

	/**
	 * 初始化list<ViewImage>数据
	 */
	private void initData() {
		// With a null or empty list nothing is rebuilt, so the images and dots from before stay in
		// place.
		if (mList == null || mList.isEmpty()) {
			return;
		}

		// Clearing first lets notifyDataSetChanged rebuild the views rather than append duplicates
		// to the old ones.
		if (imageList != null && !imageList.isEmpty()) {
			imageList.clear();
		}

		for (int i = 0; i < mList.size(); i++) {
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

			ImageView mImageView = new ImageView(mContext);
			mImageView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			mImageView.setLayoutParams(layoutParams);
			mImageView.setScaleType(ImageView.ScaleType.FIT_START);
			imageList.add(mImageView);

			// Runs once per added image, and every call after the first redraws the whole row for
			// the current size, so three URLs draw 1, 2, then 3 dots, ending with exactly one dot
			// per image.
			createPoint(imageList);
		}
	}

	/***
	 * 构建展示point
	 * 
	 * @param mViewList
	 */
	private void createPoint(List<ImageView> mViewList) {
		LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pointParams.setMargins(25, 0, 0, 0);

		// List and views are cleared together so that pointList index i always matches the i-th
		// child of llPoint.
		if (!pointList.isEmpty()) {
			pointList.clear();
			llPoint.removeAllViews();
		}

		for (int i = 0; i < mViewList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			// Dot 0 starts selected because the pager opens on page 0; onPageSelected repaints the
			// dots after that.
			if (i == 0)
				iv.setImageResource(R.drawable.yes);
			else
				iv.setImageResource(R.drawable.no);
			iv.setLayoutParams(pointParams);
			llPoint.addView(iv);
			pointList.add(iv);

		}

	}

	@Override
	public void notifyDataSetChanged() {
		// Views are rebuilt before the base class notifies the pager, so getCount and
		// instantiateItem already see the new list.
		initData();
		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A null or empty URL skips loading, so the view keeps its white background or the image
		// it showed before.
		String indexImage = mList.get(position);
		ImageView imageView = imageList.get(position);
		if (indexImage != null && !"".equals(indexImage)) {
			mBitmapUtils.display(imageView, indexImage);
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

		return imageList != null ? imageList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	/**
	 * 轮播控制
	 */
	class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			if (mViewPager != null && !imageList.isEmpty()
					&& imageList.size() > 1) {
				// Wraps around: with 3 images and current page 2, (2 + 1) % 3 = 0 returns to the
				// first page.
				mCurrentPage = (mCurrentPage + 1) % imageList.size();
				// The pager is changed on the handler's thread, so this executor thread only posts
				// message 3.
				handler.sendEmptyMessage(3);
			}
		}

	}

	/**
	 * 触摸时禁止父控件拦截事件
	 * 
	 */
	class MyViewPageTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Keeps ancestors from taking over drags; returning false leaves the touch to the
			// pager's own handling.
			mViewPager.getParent().requestDisallowInterceptTouchEvent(true);

			return false;
		}

	}

	/**
	 * 离开窗口时停止轮播
	 * 
	 */
	class MyViewPagerAttachListener implements View.OnAttachStateChangeListener {

		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			// shutdown cannot be undone, and the attach callback is empty, so reattaching the
			// pager does not restart rotation.
			mScheduledExecutorService.shutdown();
		}

	}

	/**
	 * ViewPage滚动
	 * 
	 */
	class MyViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Syncing here makes the next automatic step continue from a page the user swiped to.
			mCurrentPage = position;

			for (int i = 0; i < pointList.size(); i++) {
				// The page number modulo the dot count picks its dot; with 3 dots, page 1 lights
				// dot 1 and dims dots 0 and 2.
				if (position % pointList.size() != i) {
					pointList.get(i).setImageResource(R.drawable.no);
				} else {
					pointList.get(i).setImageResource(R.drawable.yes);
				}
			}
		}

	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				mViewPager.setAnimationCacheEnabled(false);
				mViewPager.setCurrentItem(mCurrentPage, true);//ViewPager 切换
				break;
			}
		};
	};

}
