/*
 * Maps an index to a number by adding it to minValue, so index 0 is minValue and index count - 1
 * is maxValue. For example, 1990 to 2020 gives 31 items, and index 5 shows as 1995.
 */
package com.melnoza.view.data;

/**
 * The numbers from minValue to maxValue, both included, as the items of a WheelView.
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/** Number of items; 0 when maxValue is below minValue. */
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	/** The text of the item at index, or null outside the range. */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(minValue + index);
	}

	/** Length of the longest item's text, for measuring the wheel. */
	public int getMaximumLength() {
		// A negative bound counts its minus sign, e.g. -10 to 5 gives 3.
		return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
	}
}
