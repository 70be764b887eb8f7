/*
 * Wraps the screen's adapter so that every row view sits inside a SwipeRow holder next to a
 * horizontal strip of buttons, and runs a small touch state machine in front of the list's own
 * handling. A down sets mTouchMode in beginGesture. Later moves settle it in decideGesture, and
 * while it is TOUCH_SWIPE the touched row's offset follows the finger in dragRow until settleRow
 * snaps it open or shut on lift. onInterceptTouchEvent and onTouchEvent share mTouchMode,
 * mTouchedRow and mOpenRow, so both must treat each state the same way. RowAdapter clears mOpenRow
 * whenever it rebinds that holder.
 */
package renmevia.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.melnoza.view.MeListView;

/**
 * MeListView whose rows can be swiped left to uncover a row of buttons (a SwipeMenu) on their
 * right. Refresh and load-more work as in MeListView.
 *
 * Every row the adapter returns is placed in a holder that also carries the row's menu, built
 * once per holder by the SwipeMenuCreator. Dragging a row sideways moves it with the finger; on
 * release it opens fully if more than half the menu is showing and closes otherwise. Only one row
 * is open at a time: touching anywhere except the open menu closes it, and that touch does
 * nothing else. Tapping a menu button closes the menu and reports the row and the button.
 *
 * Positions given to OnMenuItemClickListener and OnSwipeListener are adapter positions (the
 * refresh header is not counted), so they index the screen's own data list directly. Item
 * clicks still arrive through OnItemClickListener with list positions, as in MeListView.
 */
public class SwipeMenuListView extends MeListView {

	/**
	 * Called when a menu button is tapped. position is the row's adapter position, menu the
	 * row's menu and index the button's place in it (0 for the first item added).
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Called when a sideways drag of a row begins and when the finger lifts, with the row's
	 * adapter position.
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * No gesture in progress; onTouchEvent sets it again on every up or cancel.
	 */
	private static final int TOUCH_IDLE = 0;
	/** Down on a row with a menu; not yet clear whether this is a swipe, a scroll or a tap. */
	private static final int TOUCH_UNDECIDED = 1;
	/**
	 * A sideways drag was chosen, so moves go to dragRow and the lift goes to settleRow instead of
	 * the list.
	 */
	private static final int TOUCH_SWIPE = 2;
	/** Anything the list handles as usual: scrolling, pulling, taps. */
	private static final int TOUCH_LIST = 3;
	/** The down closed an open menu; the rest of the gesture is ignored. */
	private static final int TOUCH_SWALLOW = 4;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mMenuItemClickListener;
	private OnSwipeListener mSwipeListener;

	/**
	 * Distance in pixels a finger must move before decideGesture commits to a swipe or a scroll;
	 * every constructor sets it.
	 */
	private int mTouchSlop;
	private int mTouchMode = TOUCH_IDLE;
	/**
	 * Down point in list coordinates; decideGesture moves mDownX to the point where the swipe was
	 * chosen.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * Row offset when the swipe began, so a drag on a row that is already open continues from
	 * minus the menu width rather than from 0.
	 */
	private int mStartOffset;
	/**
	 * Row with a menu under the current down, or null; decideGesture, dragRow and settleRow all
	 * read it.
	 */
	private SwipeRow mTouchedRow;
	/**
	 * The one row left fully open, or null; beginGesture closes it on any down outside its visible
	 * menu.
	 */
	private SwipeRow mOpenRow;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets what goes in each row's menu. Rows made before this call get their menu the next
	 * time they are bound.
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The open row is a holder of the old adapter, so it is dropped before any rows are
		// rebuilt.
		mOpenRow = null;
		// A null adapter is passed through as it is; otherwise every row view goes through
		// RowAdapter.getView.
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				beginGesture(ev);
				// Intercepting the swallowed down keeps any child, such as a button of another
				// row, from getting it; onTouchEvent then consumes the rest of the gesture.
				if (mTouchMode == TOUCH_SWALLOW) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Reached when a view inside the row took the down, e.g. a menu button.
				if (mTouchMode == TOUCH_UNDECIDED && decideGesture(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// onInterceptTouchEvent has already looked at this down.
				if (mTouchMode == TOUCH_SWALLOW) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mTouchMode == TOUCH_SWALLOW) {
					return true;
				}
				if (mTouchMode == TOUCH_UNDECIDED && decideGesture(ev)) {
					// The list saw the down and may be showing the row as pressed; a cancel
					// clears that and keeps the lift from becoming an item click.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				// Also reached on the very move that chose the swipe, so the row follows the
				// finger from that event on.
				if (mTouchMode == TOUCH_SWIPE) {
					dragRow(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The mode is reset before it is acted on, so the next down always starts from
				// TOUCH_IDLE whichever branch returns.
				int mode = mTouchMode;
				mTouchMode = TOUCH_IDLE;
				if (mode == TOUCH_SWALLOW) {
					return true;
				}
				if (mode == TOUCH_SWIPE) {
					settleRow();
					return true;
				}
				break;
			default:
				break;
		}
		// TOUCH_LIST and a still undecided gesture fall through here, so a tap that never passed
		// the slop stays an ordinary item click.
		return super.onTouchEvent(ev);
	}

	/**
	 * With a row open, a down inside that row's visible menu goes on as usual so a button can take
	 * it; any other down closes the row and swallows the gesture. Example: a row 300 wide with a
	 * 120 wide menu open at offset -120, touched at x 250 within the row, gives 250 >= 180, so the
	 * down is on the menu.
	 */
	private void beginGesture(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchedRow = rowAt(mDownX, mDownY);
		if (mOpenRow != null) {
			boolean onOpenMenu = mTouchedRow == mOpenRow && mOpenRow.isInMenu(mDownX - mOpenRow.getLeft());
			if (!onOpenMenu) {
				closeOpenRow();
				mTouchMode = TOUCH_SWALLOW;
				return;
			}
		}
		// Headers, footers and rows without a menu give null from rowAt and go straight to the
		// list.
		mTouchMode = mTouchedRow != null ? TOUCH_UNDECIDED : TOUCH_LIST;
	}

	/**
	 * Settles an undecided gesture once it has moved further than the touch slop: mostly
	 * sideways makes it a swipe of the touched row (returns true), otherwise it is left to the
	 * list.
	 */
	private boolean decideGesture(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// Vertical wins ties, so a diagonal move past the slop scrolls rather than swipes; until
		// one axis passes the slop, neither branch fires and the mode stays undecided.
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
			mTouchMode = TOUCH_LIST;
			return false;
		}
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mTouchMode = TOUCH_SWIPE;
			// Measured from here, so the row does not jump by the slop distance.
			mDownX = ev.getX();
			mStartOffset = mTouchedRow.getOffset();
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps an enclosing scroller or pager from taking the drag once the row owns it.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			if (mSwipeListener != null) {
				mSwipeListener.onSwipeStart(mTouchedRow.getPosition());
			}
			return true;
		}
		return false;
	}

	private void dragRow(MotionEvent ev) {
		// The offset is clamped to the range from -menuWidth to 0. Example: start offset 0, down
		// reset to x 200 and the finger at 80 give -120; with a 100 wide menu this clamps to -100,
		// and any move right of the start gives 0.
		int offset = (int) (mStartOffset + ev.getX() - mDownX);
		offset = Math.max(-mTouchedRow.getMenuWidth(), Math.min(0, offset));
		mTouchedRow.setOffset(offset);
	}

	private void settleRow() {
		SwipeRow row = mTouchedRow;
		// Opens only past half the menu. With a 120 wide menu an offset of -61 opens (61 > 60) and
		// -60 closes; integer division makes the threshold 60 for a 121 wide menu as well.
		if (-row.getOffset() > row.getMenuWidth() / 2) {
			row.setOffset(-row.getMenuWidth());
			// beginGesture closed any other open row on this down, so at most one row stays open.
			mOpenRow = row;
		} else {
			row.setOffset(0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
		}
		if (mSwipeListener != null) {
			mSwipeListener.onSwipeEnd(row.getPosition());
		}
	}

	private void closeOpenRow() {
		if (mOpenRow != null) {
			mOpenRow.setOffset(0);
			mOpenRow = null;
		}
	}

	/**
	 * The row under a point in list coordinates, if it is one of this list's rows and has a
	 * menu; header, footer and rows without menu items give null.
	 */
	private SwipeRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition counts the header, so the child index is the list position minus the
		// first visible position.
		View child = getChildAt(position - getFirstVisiblePosition());
		// A holder with zero menu width (no creator, or a creator that added no items) is treated
		// like a plain row.
		if (child instanceof SwipeRow && ((SwipeRow) child).getMenuWidth() > 0) {
			return (SwipeRow) child;
		}
		return null;
	}

	/**
	 * Runs from a button's click listener. It closes the row at once, without animation, and
	 * forgets it as the open row before reporting the adapter position the row was last bound to.
	 */
	private void onMenuItemTapped(SwipeRow row, int index) {
		row.setOffset(0);
		if (mOpenRow == row) {
			mOpenRow = null;
		}
		if (mMenuItemClickListener != null) {
			mMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
		}
	}

	/**
	 * Holder for one row: the adapter's view, full width, and to its right the menu buttons,
	 * as tall as the row. Both are moved sideways together by the offset, which runs from 0
	 * (closed) to minus the menu width (open).
	 */
	private class SwipeRow extends ViewGroup {

		/**
		 * The adapter's view, kept as child 0; the menu strip is the other child.
		 */
		private View mContent;
		/**
		 * Horizontal strip with one button per menu item, each as wide as its item.
		 */
		private final LinearLayout mMenuView;
		private SwipeMenu mMenu;
		/**
		 * Sum of the item widths; it is 0 until buildMenu runs.
		 */
		private int mMenuWidth;
		/**
		 * Adapter position this holder was last bound to by RowAdapter.getView.
		 */
		private int mPosition;
		/**
		 * Goes from 0 (closed) down to -mMenuWidth (open) and is applied as translationX to both
		 * children.
		 */
		private int mOffset;

		SwipeRow(Context context) {
			super(context);
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(mMenuView);
		}

		View getContent() {
			return mContent;
		}

		void setContent(View content) {
			// A recycled holder usually gets its own content back from the adapter, and then the
			// view stays where it is.
			if (content == mContent) {
				return;
			}
			if (mContent != null) {
				removeView(mContent);
			}
			mContent = content;
			if (content.getParent() instanceof ViewGroup) {
				// An adapter that hands back a view still held by another row.
				((ViewGroup) content.getParent()).removeView(content);
			}
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Inserted at index 0 so the menu strip always stays the last child.
			addView(content, 0, lp);
			// A new content view takes the holder's current offset so that both children stay
			// aligned.
			content.setTranslationX(mOffset);
		}

		boolean hasMenu() {
			return mMenu != null;
		}

		/**
		 * Replaces any earlier buttons and sums the width from scratch; button index i matches the
		 * item's place in getMenuItems().
		 */
		void buildMenu(SwipeMenu menu) {
			mMenu = menu;
			mMenuView.removeAllViews();
			mMenuWidth = 0;
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				mMenuView.addView(createItemView(item, i), new LinearLayout.LayoutParams(item.getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT));
				mMenuWidth += item.getWidth();
			}
		}

		/**
		 * Builds a vertical, centred container with an optional title; a null background or title
		 * leaves that part out, and the click listener captures the index.
		 */
		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout button = new LinearLayout(getContext());
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			if (item.getBackground() != null) {
				button.setBackground(item.getBackground());
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				title.setTextColor(item.getTitleColor());
				title.setGravity(Gravity.CENTER);
				button.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuItemTapped(SwipeRow.this, index);
				}
			});
			return button;
		}

		SwipeMenu getMenu() {
			return mMenu;
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		int getPosition() {
			return mPosition;
		}

		void setPosition(int position) {
			mPosition = position;
		}

		int getOffset() {
			return mOffset;
		}

		void setOffset(int offset) {
			mOffset = offset;
			if (mContent != null) {
				mContent.setTranslationX(offset);
			}
			mMenuView.setTranslationX(offset);
		}

		/** x is relative to this row. */
		boolean isInMenu(float x) {
			// With the menu open by 120 on a row 300 wide, x from 180 rightwards counts as menu;
			// when the row is closed (offset 0), nothing does.
			return mOffset < 0 && x >= getWidth() + mOffset;
		}

		/**
		 * Lets a parent ViewPager leave a sideways drag to this row: positive means the row can
		 * still be opened, negative that it can still be closed.
		 */
		@Override
		public boolean canScrollHorizontally(int direction) {
			if (mMenuWidth <= 0) {
				return false;
			}
			return direction > 0 ? mOffset > -mMenuWidth : mOffset < 0;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Without content the holder takes no height.
			if (mContent == null) {
				setMeasuredDimension(resolveSize(0, widthMeasureSpec), 0);
				return;
			}
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			// The content is measured against the holder's own specs with no padding, so the
			// layout params the adapter gave it still apply.
			mContent.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			int width = resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec);
			int height = mContent.getMeasuredHeight();
			// The strip is forced to the menu width and the content's height, which makes every
			// button exactly as tall as the row.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			if (mContent != null) {
				mContent.layout(0, 0, mContent.getMeasuredWidth(), height);
			}
			// Closed, the menu lies just past the right edge and is clipped away.
			mMenuView.layout(width, 0, width + mMenuWidth, height);
		}
	}

	/**
	 * Passes everything through to the screen's adapter, except that each row view comes back
	 * inside a SwipeRow.
	 */
	private class RowAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		RowAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A convert view that is not a SwipeRow gets a new holder; the wrapped adapter is then
			// given the content that holder last held, or null for a new holder.
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
			row.setContent(mAdapter.getView(position, row.getContent(), parent));
			row.setPosition(position);
			// A row shown again, for this or another position, starts closed.
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			row.setOffset(0);
			// Every position gets the same kind of menu, because create() receives only an empty
			// menu and no position.
			if (!row.hasMenu() && mMenuCreator != null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				mMenuCreator.create(menu);
				row.buildMenu(menu);
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through unchanged, so the list recycles a holder only among rows of
			// the same type, and the wrapped adapter gets back content of the type it made.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
