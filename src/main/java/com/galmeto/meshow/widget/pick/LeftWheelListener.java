/*
 * Reacts to a left wheel selection by refilling the right wheel with subLabels[index], moving it
 * to its first item and storing leftIndex.
 */
package com.galmeto.meshow.widget.pick;

final class LeftWheelListener implements OnWheelItemSelectedListener {

	private PickDialog owner;

	LeftWheelListener(PickDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(int index) {
		// With no right wheel, leftIndex is left unchanged.
		if (null != owner.rightWheel) {
			owner.rightWheel.setAdapter(new ArrayWheelAdapter(owner.subLabels[index]));
			owner.rightWheel.setCurrentItem(0);
			owner.leftIndex = index;
		}
	}
}
