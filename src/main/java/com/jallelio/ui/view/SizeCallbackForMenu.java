package com.jallelio.ui.view;

/**
 * Sizes the frame's row: the left spacer uncovers four fifths of the menu's width, the main view
 * fills the screen, the right spacer is empty.
 */
public class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
	@Override
	public void onGlobalLayout() {
	}

	@Override
	public void getViewSize(int idx, int w, int h, int[] dims) {
		dims[0] = idx == 0 ? w * 4 / 5 : idx == 1 ? w : 0;
		dims[1] = h;
	}
}
