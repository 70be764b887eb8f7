package renmevia.swipemenulistview;

/**
 * An interface used to help in creating SwipeMenu instance for SwipeMenuListView
 */
public interface SwipeMenuCreator {

	/**
	 * Called with the menu to be filled with items before the list shows it.
	 */
	public void create(SwipeMenu menu);

}
