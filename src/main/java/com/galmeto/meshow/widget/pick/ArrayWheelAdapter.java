/*
 * Wraps an object array as wheel items, returning an element's toString text for indexes 0 to
 * length-1 and null otherwise; the current index is set once at construction, -1 by default.
 */
package com.galmeto.meshow.widget.pick;

public class ArrayWheelAdapter {

	Object[] items;

	int selectedIndex;

	public ArrayWheelAdapter(Object[] items, int initIdx) {
		this.items = items;
		selectedIndex = initIdx;
	}

	public ArrayWheelAdapter(Object[] items) {
		this(items, -1);
	}

	public String getItem(int index) {
		if (index >= 0 && index < items.length)
			return items[index].toString();
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}
}
