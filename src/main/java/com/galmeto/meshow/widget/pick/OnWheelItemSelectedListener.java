package com.galmeto.meshow.widget.pick;

/**
 * Told the index of the item a WheelView has come to.
 */
interface OnWheelItemSelectedListener {
    void onItemSelected(int index);
}
