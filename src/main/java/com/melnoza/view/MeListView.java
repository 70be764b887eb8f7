/*
 * Two paths drive the list. onTouchEvent tracks a drag at the top and resizes the header holder,
 * while onScroll and the footer's click start a load. Both paths go through guards, canPull and
 * startLoadMore, that read the shared flags mRefreshing and mLoading. Only setHeaderState and
 * setFooterState change the hints, the arrow and the spinners. A start method sets its flag and
 * calls the listener, and the matching stop method, called by the screen, clears it.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-down refresh header and a load-more footer.
 *
 * The header (R.layout.view_list_header) is always the first row, so adapter row n is list
 * position n + 1; callers that index their own list use position - 1. It stays 0 px high until
 * the user drags down while the list is at the top, and pulling it past its full height then
 * releasing calls OnListLoadListener.onRefresh.
 *
 * The footer (R.layout.view_list_footer) is always the last row. It is shown only while load-more
 * is enabled; a tap on it, or scrolling so the last row is visible, calls onLoadMore.
 *
 * Neither header nor footer is selectable, so they never reach an OnItemClickListener. A refresh
 * and a load never run at the same time, and each stays in progress until the screen calls
 * stopRefresh / stopLoadMore.
 */
public class MeListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Callbacks for the two list gestures. Both are called on the UI thread.
	 */
	public interface OnListLoadListener {
		/** The header was pulled past its height and released. */
		void onRefresh();

		/** The footer was tapped, or the last row scrolled into view. */
		void onLoadMore();
	}

	/**
	 * NORMAL is idle or pulled short of full height, READY is pulled beyond it, and REFRESHING
	 * lasts from release until stopRefresh.
	 */
	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	/**
	 * The footer has only idle and loading states; whether it is shown at all depends on
	 * mPullLoadEnable.
	 */
	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_LOADING = 1;

	/** A drag of 180 px opens the header by 100 px, so the pull feels heavier than a scroll. */
	private static final float PULL_RESISTANCE = 1.8f;
	/** Used when the header layout measures to nothing, e.g. before fonts are available. */
	private static final int FALLBACK_HEADER_HEIGHT_DP = 60;

	private OnListLoadListener mListener;
	/**
	 * Gets the scroll callbacks that this list forwards, since the list is its own scroll
	 * listener.
	 */
	private OnScrollListener mOuterScrollListener;

	/**
	 * The height of this holder, not of the content, is how much of the header shows: 0 when
	 * closed, mHeaderHeight while refreshing.
	 */
	private LinearLayout mHeaderHolder;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ImageView mHeaderArrow;
	private View mHeaderLoading;
	/** Full height of the header content; pulling further than this arms a refresh. */
	private int mHeaderHeight;
	/**
	 * Read on release to decide whether to refresh; changed only through setHeaderState.
	 */
	private int mHeaderState;

	private LinearLayout mFooterHolder;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterLoading;

	private boolean mPullRefreshEnable;
	private boolean mPullLoadEnable;
	/**
	 * At most one of these is true at a time: canPull refuses while loading, and startLoadMore
	 * refuses while refreshing.
	 */
	private boolean mRefreshing;
	private boolean mLoading;

	/** Raw y of the last touch event seen in this gesture, valid while mTracking is set. */
	private float mLastY;
	/**
	 * Cleared on up or cancel, so a move with no down first sets a new anchor instead of jumping
	 * by the distance from the last gesture.
	 */
	private boolean mTracking;
	/** Header height while a pull is in progress, kept as a float so slow drags add up. */
	private float mPullHeight;
	/**
	 * Set from the first downward move at the top until release, or until the header is pushed
	 * shut; while set, upward moves shrink the header.
	 */
	private boolean mPulling;

	public MeListView(Context context) {
		super(context);
		initListView(context);
	}

	public MeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView(context);
	}

	public MeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListView(context);
	}

	private void initListView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header content keeps its natural height inside a holder whose height is what
		// changes; with bottom gravity the content is revealed from its lower edge upwards.
		mHeaderHolder = new LinearLayout(context);
		mHeaderHolder.setOrientation(LinearLayout.VERTICAL);
		mHeaderHolder.setGravity(Gravity.BOTTOM);
		mHeaderContent = inflater.inflate(R.layout.view_list_header, mHeaderHolder, false);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.tv_header_hint);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.tv_header_time);
		mHeaderArrow = (ImageView) mHeaderContent.findViewById(R.id.iv_header_arrow);
		mHeaderLoading = mHeaderContent.findViewById(R.id.iv_header_loading);
		prepareLoadingView(mHeaderLoading);
		if (mHeaderTime != null) {
			// Shown once the first refresh has finished.
			mHeaderTime.setVisibility(View.GONE);
		}

		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measured before it is attached, with no size limits, to learn the content's natural
		// height.
		mHeaderContent.measure(unspecified, unspecified);
		mHeaderHeight = mHeaderContent.getMeasuredHeight();
		if (mHeaderHeight <= 0) {
			// For example, 60 dp at density 2 gives 120 px.
			mHeaderHeight = (int) (FALLBACK_HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		}
		// The content keeps this fixed height, so a shorter holder crops it instead of squeezing
		// it.
		mHeaderHolder.addView(mHeaderContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// The holder starts at 0 px: the header row exists but takes no space.
		mHeaderHolder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderHolder, null, false);

		// The footer content is hidden rather than removed, so the footer row is always there and
		// positions never shift; a wrap_content holder around a GONE view is 0 px high.
		mFooterHolder = new LinearLayout(context);
		mFooterHolder.setOrientation(LinearLayout.VERTICAL);
		mFooterContent = inflater.inflate(R.layout.view_list_footer, mFooterHolder, false);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.tv_footer_hint);
		mFooterLoading = mFooterContent.findViewById(R.id.iv_footer_loading);
		prepareLoadingView(mFooterLoading);
		mFooterHolder.addView(mFooterContent);
		mFooterHolder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A tap goes through the same guards as scrolling to the end, so it does nothing during a
		// load or a refresh.
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		addFooterView(mFooterHolder, null, false);

		mPullRefreshEnable = true;
		// Load-more starts off, so the footer stays hidden until setPullLoadEnable(true) is
		// called.
		mPullLoadEnable = false;
		setHeaderState(HEADER_NORMAL);
		setFooterState(FOOTER_NORMAL);

		// Registered through super, because this class's own setOnScrollListener only stores an
		// outer listener.
		super.setOnScrollListener(this);
	}

	/**
	 * Gives an empty ImageView the app's loading animation, and hides the view until needed.
	 */
	private void prepareLoadingView(View loading) {
		if (loading == null) {
			return;
		}
		// Fills only an ImageView that has no drawable of its own; an image set by the layout is
		// kept.
		if (loading instanceof ImageView && ((ImageView) loading).getDrawable() == null) {
			((ImageView) loading).setImageResource(R.drawable.image_loading_progress);
		}
		showLoading(loading, false);
	}

	private static void showLoading(View loading, boolean show) {
		if (loading == null) {
			return;
		}
		// The animation starts and stops together with visibility, so a hidden spinner does not
		// keep running.
		loading.setVisibility(show ? View.VISIBLE : View.GONE);
		if (loading instanceof ImageView) {
			Drawable d = ((ImageView) loading).getDrawable();
			if (d instanceof AnimationDrawable) {
				if (show) {
					((AnimationDrawable) d).start();
				} else {
					((AnimationDrawable) d).stop();
				}
			}
		}
	}

	public void setOnListLoadListener(OnListLoadListener listener) {
		mListener = listener;
	}

	/**
	 * With refresh off, a drag at the top only scrolls; a refresh already running still ends with
	 * stopRefresh.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		// A running refresh keeps the header open so that stopRefresh can close it; clearing
		// mPulling stops a drag in progress from resizing the header.
		if (!enable && !mRefreshing) {
			mPulling = false;
			setHeaderVisibleHeight(0);
			setHeaderState(HEADER_NORMAL);
		}
		// During a refresh the content stays visible even with refresh turned off; stopRefresh
		// hides it once the refresh ends.
		mHeaderContent.setVisibility(enable || mRefreshing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Shows or hides the footer. Screens turn it off once the last page has arrived. Turning it
	 * off also ends a load in progress, since there is nothing left to show it in.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			// Turning it back on during a load shows the spinner again instead of the idle hint.
			setFooterState(mLoading ? FOOTER_LOADING : FOOTER_NORMAL);
		} else {
			// Clearing the flag lets canPull succeed again and allows a new load once the footer
			// is turned back on.
			mLoading = false;
			setFooterState(FOOTER_NORMAL);
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends a refresh: the header closes and its time line shows when this refresh finished. Does
	 * nothing when no refresh is running.
	 */
	public void stopRefresh() {
		if (!mRefreshing) {
			return;
		}
		mRefreshing = false;
		if (mHeaderTime != null) {
			// Month-day and 24-hour time, formatted at the moment the refresh ends.
			String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
			mHeaderTime.setText(getContext().getString(R.string.header_last_time) + time);
			mHeaderTime.setVisibility(View.VISIBLE);
		}
		setHeaderState(HEADER_NORMAL);
		setHeaderVisibleHeight(0);
		// If refresh was turned off during this refresh, the content is hidden now, as
		// setPullRefreshEnable would have done.
		if (!mPullRefreshEnable) {
			mHeaderContent.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Ends a load: the footer goes back to its normal hint. Does nothing when no load is running.
	 */
	public void stopLoadMore() {
		if (!mLoading) {
			return;
		}
		mLoading = false;
		setFooterState(FOOTER_NORMAL);
	}

	/**
	 * Whether reaching the last row by scrolling starts a load. Lists that always lay out every
	 * row turn this off, since for them the last row is visible all the time.
	 */
	protected boolean loadsOnScrollToEnd() {
		return true;
	}

	private void startLoadMore() {
		// Each case returns silently: footer off, a load already running, a refresh running, or no
		// listener to call.
		if (!mPullLoadEnable || mLoading || mRefreshing || mListener == null) {
			return;
		}
		// Set before the listener is called, so a scroll callback fired from inside onLoadMore
		// cannot start a second load.
		mLoading = true;
		setFooterState(FOOTER_LOADING);
		mListener.onLoadMore();
	}

	/**
	 * Called only from ACTION_UP after canPull has passed, so mListener is non-null here; the
	 * header is held at exactly its full height.
	 */
	private void startRefresh() {
		mRefreshing = true;
		setHeaderState(HEADER_REFRESHING);
		setHeaderVisibleHeight(mHeaderHeight);
		mListener.onRefresh();
	}

	private boolean canPull() {
		return mPullRefreshEnable && mListener != null && !mRefreshing && !mLoading;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mTracking = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// The down may have gone to a clickable row, in which case the list only starts
				// seeing the gesture here.
				if (!mTracking) {
					mLastY = ev.getRawY();
					mTracking = true;
					break;
				}
				// Positive when the finger moves down.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// A pull starts only with a downward move while row 0, the header, is on screen;
				// once pulling, upward moves count too, so the header can be pushed shut.
				if (canPull() && getFirstVisiblePosition() == 0 && (mPulling || deltaY > 0)) {
					mPulling = true;
					// A 90 px drag down adds 50 px. The clamp at 0 keeps pushing up past closed
					// from building up negative height.
					mPullHeight = Math.max(0f, mPullHeight + deltaY / PULL_RESISTANCE);
					setHeaderVisibleHeight((int) mPullHeight);
					// The state is worked out again on every move, so the hint and arrow follow
					// the finger across mHeaderHeight in both directions.
					setHeaderState(mPullHeight > mHeaderHeight ? HEADER_READY : HEADER_NORMAL);
					if (mPullHeight <= 0f) {
						// Pushed back shut: the rest of the gesture scrolls normally.
						mPulling = false;
					}
					// Keeps the list at row 0, so the drag opens the header instead of scrolling
					// the rows.
					setSelection(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				if (mPulling) {
					mPulling = false;
					mPullHeight = 0f;
					// A cancel never refreshes, and canPull is checked again because a refresh or
					// load may have started during the gesture.
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && mHeaderState == HEADER_READY
							&& canPull()) {
						startRefresh();
					} else {
						setHeaderState(HEADER_NORMAL);
						setHeaderVisibleHeight(0);
					}
				}
				break;
			default:
				break;
		}
		// The event always goes on to ListView, so scrolling, flinging and row clicks still work.
		return super.onTouchEvent(ev);
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderHolder.getLayoutParams();
		// Skips setLayoutParams, and the layout pass it asks for, when the height has not changed.
		if (lp.height != height) {
			lp.height = height;
			mHeaderHolder.setLayoutParams(lp);
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		if (state == HEADER_REFRESHING) {
			if (mHeaderArrow != null) {
				mHeaderArrow.setVisibility(View.INVISIBLE);
			}
			showLoading(mHeaderLoading, true);
			setHint(mHeaderHint, R.string.header_hint_loading);
		} else {
			if (mHeaderArrow != null) {
				mHeaderArrow.setVisibility(View.VISIBLE);
				// The arrow points down while pulling and flips once a release would refresh.
				mHeaderArrow.setRotation(state == HEADER_READY ? 180f : 0f);
			}
			showLoading(mHeaderLoading, false);
			setHint(mHeaderHint, state == HEADER_READY ? R.string.header_hint_ready : R.string.header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		// One state change updates the spinner and the hint together.
		showLoading(mFooterLoading, state == FOOTER_LOADING);
		setHint(mFooterHint, state == FOOTER_LOADING ? R.string.footer_hint_loading : R.string.footer_hint_normal);
	}

	private static void setHint(TextView hint, int textId) {
		if (hint != null) {
			hint.setText(textId);
		}
	}

	/**
	 * The list listens to its own scrolling, so another listener is kept here and called from
	 * this list's callbacks instead of replacing them.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOuterScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Starts a load when the last row (the footer) is on screen and the adapter has at least one
	 * row of its own, so an empty list does not ask for page 2 before page 1 has arrived.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// The list's own rows are the one header and one footer, so totalItemCount must be greater
		// than 2 before the adapter has a row of its own.
		int ownRows = getHeaderViewsCount() + getFooterViewsCount();
		if (loadsOnScrollToEnd() && totalItemCount > ownRows
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			startLoadMore();
		}
	}
}
