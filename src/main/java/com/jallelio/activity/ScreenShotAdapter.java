/*
 * Binds a list of image URL strings to thumbnail rows, each holding an image view and a mark view
 * of the same size. One position counts as selected: setPosition stores it and refreshes the list,
 * and update then makes the mark on that row transparent and gives every other row's mark the
 * black_6 colour.
 */
package com.jallelio.activity;

import android.app.Activity;
import android.widget.FrameLayout;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jallelio.R;
import com.jallelio.core.Utils;
import com.jallelio.util.ImageUtils;

public class ScreenShotAdapter extends SingleTypeAdapter<String> {

	/**
	 * These indexes point into the array from getChildViewIds, so IMAGE and MARK must keep the
	 * same order as the ids listed there.
	 */
	private static final int IMAGE = 0;
	private static final int MARK = 1;

	private final Activity activity;

	private int position = 0;
	
	/**
	 * @param activity
	 */
	@Inject
	public ScreenShotAdapter(final Activity activity) {
		super(activity, R.layout.screen_shot_list_item);
		this.activity = activity;
	}

	public void setPosition(int position) {
		this.position = position;

		// Refreshing reruns update for the visible rows, which moves the mark to the newly
		// selected one.
		notifyDataSetChanged();
	}

	/**
	 * @see com.github.kevinsawicki.wishlist.SingleTypeAdapter#getChildViewIds()
	 */
	@Override
	protected int[] getChildViewIds() {
		return new int[] {
				R.id.screen_shot_list_item_image,R.id.screen_shot_list_item_mark_image
		};
	}

	/**
	 * @see com.github.kevinsawicki.wishlist.SingleTypeAdapter#update(int,
	 *      java.lang.Object)
	 */
	@Override
	protected void update(int position, String item) {
		
		if (position == this.position) {
			view(MARK).setBackgroundColor(
						activity.getResources().getColor(R.color.transparent));
		} else {
			view(MARK).setBackgroundColor(
					activity.getResources().getColor(R.color.black_6));
		}
		
		// Both views get the same 96 by 120 dp size, so the mark spans the image exactly.
		view(IMAGE).setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(activity, 96), Utils.dip2px(activity, 120)));
		view(MARK).setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(activity, 96), Utils.dip2px(activity, 120)));


		ImageLoader.getInstance().displayImage(item, imageView(IMAGE), ImageUtils.imageLoader(activity, 0));

	}
}
