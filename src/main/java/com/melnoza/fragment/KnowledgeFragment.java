/*
 * Shows six tabs above a ViewPager of six child fragments, paired by list index. Tapping tab i
 * pages to i. Paging to i recolours tab i and slides the underline from the previous tab to it.
 * currPosition remembers which tab the underline sits under, so each animation starts where the
 * last one ended.
 */
package com.melnoza.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库：推荐、热销、新闻、视频、疾病、专题六个页签，由ViewPager分页
 */
public class KnowledgeFragment extends Fragment {

	private ViewPager mViewPager;
	private ImageView mBottomLine;
	/**
	 * Index i here pairs with index i in mFragments and in the ids array; keep the three in the
	 * same order.
	 */
	private List<TextView> mTabs = new ArrayList<TextView>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * The screen width split evenly: on a 1080 px wide screen each tab, and the underline, gets
	 * 180 px.
	 */
	private int mTabWidth;// 每个页签的宽度
	private int currPosition = 0;

	public KnowledgeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_knowledge, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.vp_fragment_knowledge);
		mBottomLine = (ImageView) view.findViewById(R.id.iv_fragment_knowledge_bottom_line);
		int[] ids = { R.id.tv_news_recommend, R.id.tv_news_hot, R.id.tv_news_news,
				R.id.tv_news_video, R.id.tv_news_illness, R.id.tv_news_special };
		// These lists are fields and outlive the view, and onCreateView runs again whenever the
		// view is recreated, so they are emptied first to avoid duplicates.
		mTabs.clear();
		for (int i = 0; i < ids.length; i++) {
			TextView tab = (TextView) view.findViewById(ids[i]);
			// Copied into a final local so each anonymous listener captures its own tab index.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabs.add(tab);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mTabWidth = dm.widthPixels / ids.length;
		mBottomLine.getLayoutParams().width = mTabWidth;

		mFragments.clear();
		mFragments.add(new RecommendFragment());
		mFragments.add(new HotFragment());
		mFragments.add(new NewsFragment());
		mFragments.add(new VideoFragment());
		mFragments.add(new IllnessFragment());
		mFragments.add(new SpecialFragment());

		// support-v4 r7 has no child fragment manager: the pages live in the activity's manager.
		mViewPager.setAdapter(new KnowledgePagerAdapter(getActivity().getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setCurrentItem(0);
		// Colours tab 0 at creation without moving the underline, which matches currPosition
		// starting at 0.
		selectTab(0);
		return view;
	}

	/** 选中的页签标题变色 **/
	private void selectTab(int position) {
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setTextColor(getResources().getColor(
					i == position ? R.color.title_bar_bg : R.color.text_darkgray));
		}
	}

	class KnowledgePagerAdapter extends FragmentPagerAdapter {

		public KnowledgePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same fragment instances each time; FragmentPagerAdapter asks for an item
			// only when the manager does not yet hold a fragment for that position.
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			// Runs from the old tab's x to the new one: going from tab 1 to tab 4 with 180 px tabs
			// moves from 180 to 720 px. currPosition has to be read before the next line
			// overwrites it.
			TranslateAnimation ta = new TranslateAnimation(mTabWidth * currPosition,
					mTabWidth * position, 0, 0);
			currPosition = position;
			ta.setDuration(300);
			// A TranslateAnimation does not move the view's layout. Fill-after keeps the line
			// drawn at the end offset, and since both offsets are absolute, the next animation
			// starts exactly there.
			ta.setFillAfter(true);
			mBottomLine.startAnimation(ta);
		}
	}
}
