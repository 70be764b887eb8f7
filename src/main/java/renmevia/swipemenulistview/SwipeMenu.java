/*
 * Holds a context and an ordered, growable list of buttons for one row. getMenuItems returns the
 * live list, so changes made through it change the menu.
 */
package renmevia.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed behind one row of a SwipeMenuListView. The list makes one menu per row
 * and hands it to its SwipeMenuCreator to be filled; items are shown left to right in the order
 * they were added, and a click reports the item's index in that order.
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		// Neither duplicates nor null are filtered out.
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
