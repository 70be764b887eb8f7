/*
 * Stretches only the page changes started from code. setCurrentItem raises mSwitchingInCode for
 * the length of the superclass call, during which ViewPager starts its scroll. The SwitchScroller
 * installed by setAnimationSwitchTime checks that flag in startScroll and multiplies the duration
 * by mSwitchFactor. Until setAnimationSwitchTime is called with a positive factor, the pager's own
 * Scroller is used.
 */
package com.melnoza.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager for banners whose automatic page changes can glide more slowly than a swipe settles.
 *
 * setAnimationSwitchTime sets a factor for the length of page changes made in code with
 * setCurrentItem(item, true): 5.0 makes such a change take five times the pager's usual
 * duration. Pages the user drags or flings settle at the normal speed.
 */
public class MyViewPager extends ViewPager {

	/** Multiplier for code-driven page changes; 1 keeps the pager's own duration. */
	private double mSwitchFactor = 1.0;
	/** True only inside setCurrentItem(int, boolean), where the pager starts its scroll. */
	private boolean mSwitchingInCode;
	/**
	 * Set once reflection has swapped the Scroller, so later factor changes only update
	 * mSwitchFactor.
	 */
	private boolean mScrollerInstalled;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Factor applied to the duration of page changes made with setCurrentItem(item, true).
	 * Values of 0 or less are ignored.
	 */
	public void setAnimationSwitchTime(double factor) {
		if (factor <= 0) {
			return;
		}
		mSwitchFactor = factor;
		installScroller();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		mSwitchingInCode = true;
		try {
			super.setCurrentItem(item, smoothScroll);
		} finally {
			// Cleared in finally so that an exception from the superclass cannot leave later drags
			// and flings stretched as well.
			mSwitchingInCode = false;
		}
	}

	/**
	 * ViewPager keeps its Scroller in a private field and offers no setter, so the field is
	 * replaced once with a Scroller that can stretch durations. If the field cannot be reached
	 * the pager simply keeps its normal speed.
	 */
	private void installScroller() {
		if (mScrollerInstalled) {
			return;
		}
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new SwitchScroller(getContext()));
			mScrollerInstalled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class SwitchScroller extends Scroller {

		SwitchScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			if (mSwitchingInCode) {
				// For example, a 600 ms scroll with factor 5.0 runs for 3000 ms; the int cast
				// drops any fraction.
				duration = (int) (duration * mSwitchFactor);
			}
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
