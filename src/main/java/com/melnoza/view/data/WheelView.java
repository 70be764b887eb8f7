package com.melnoza.view.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel picker: the current item sits in the middle between two lines, with its
 * neighbours above and below. Dragging up moves to the following items, dragging down to the
 * preceding ones; on release the wheel settles on the item nearest the middle. A cyclic wheel
 * runs on from the last item to the first and back.
 */
public class WheelView extends View {

	/** Items shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; each item is twice as high. */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	private boolean isCyclic;
	private String label;
	private int currentItem;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float lastTouchY;
	private float dragOffset;
	private OnSettledListener settledListener;

	/** Told when the finger has left the wheel and it has settled on its item. */
	public interface OnSettledListener {
		void onSettled(WheelView wheel);
	}

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#29B0F5"));
		linePaint.setStrokeWidth(2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		dragOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/** Text drawn after the current item, e.g. "年". */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/**
	 * Makes the item at index current. On a cyclic wheel an index outside the range counts round
	 * the wheel; on another wheel it is ignored.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setOnSettledListener(OnSettledListener listener) {
		this.settledListener = listener;
	}

	public int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	/** Moves the current item by steps, wrapping on a cyclic wheel and stopping at the ends otherwise. */
	private void scrollBy(int steps) {
		int count = itemsCount();
		if (count == 0 || steps == 0) {
			return;
		}
		int target = currentItem + steps;
		if (isCyclic) {
			target = ((target % count) + count) % count;
		} else {
			target = Math.max(0, Math.min(count - 1, target));
		}
		currentItem = target;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		int chars = (adapter == null ? 2 : adapter.getMaximumLength()) + (label == null ? 0 : label.length());
		int width = (int) (itemPaint.measureText("0") * (chars + 2));
		int height = itemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		itemPaint.setTextSize(TEXT_SIZE);
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + dragOffset;
			boolean middle = i == 0 && Math.abs(dragOffset) < itemHeight / 2f;
			itemPaint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			String text = adapter.getItem(index);
			if (middle && label != null) {
				text = text + label;
			}
			canvas.drawText(text, centerX, y - (itemPaint.ascent() + itemPaint.descent()) / 2, itemPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		int itemHeight = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// Each full item dragged past the middle makes its neighbour current.
			while (dragOffset <= -itemHeight) {
				scrollBy(1);
				dragOffset += itemHeight;
			}
			while (dragOffset >= itemHeight) {
				scrollBy(-1);
				dragOffset -= itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset += event.getY() - lastTouchY;
			// Settle on the item nearest the middle.
			scrollBy(-Math.round(dragOffset / itemHeight));
			dragOffset = 0;
			invalidate();
			if (settledListener != null) {
				settledListener.onSettled(this);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
