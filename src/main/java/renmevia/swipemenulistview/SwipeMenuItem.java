/*
 * Stores the look of one swipe-menu button. Public setters fill it in, and package-private getters
 * let the swipe list code in the same package read the values back. Only setBackground(int) uses
 * the context, to load the resource.
 */
package renmevia.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: a background, a width in pixels and a title. The values are read
 * when the list builds the row's menu, so they should be set before the creator returns.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable mBackground;
	/**
	 * Stays 0 until setWidth is called.
	 */
	private int mWidth;
	private String mTitle;
	/** Title size in sp, as for TextView.setTextSize(float). */
	private int mTitleSize = 16;
	/**
	 * Title colour as an ARGB int; white unless set.
	 */
	private int mTitleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	/**
	 * Background from a drawable or colour resource, e.g. R.color.yellowa.
	 */
	public void setBackground(int resId) {
		// An id that does not exist makes getDrawable throw Resources.NotFoundException.
		mBackground = mContext.getResources().getDrawable(resId);
	}

	/** Width of the button in pixels. */
	public void setWidth(int width) {
		mWidth = width;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/** Title size in sp. */
	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	Drawable getBackground() {
		return mBackground;
	}

	int getWidth() {
		return mWidth;
	}

	String getTitle() {
		return mTitle;
	}

	int getTitleSize() {
		return mTitleSize;
	}

	int getTitleColor() {
		return mTitleColor;
	}
}
