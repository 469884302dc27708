/*
 * Keeps one LinearLayout of ImageViews inside the scroll view; each view's tag is its PhotoInfo,
 * and a null tag marks the add slot. Click and long-click listeners are stored, so slots created
 * later get them too. Thumbnails are read from a file cache named after the URL's hash. A miss
 * queues a DownloadManager task, and updatePhoto later redraws matching slots unless the scroller
 * is paused.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.download.DownloadManager;
import com.galmeto.meshow.download.DownloadTask;
import com.galmeto.meshow.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The name card's album: a row of photo thumbnails, each tagged with its PhotoInfo, and on one's
 * own card a last slot with no tag that adds a photo. A thumbnail not yet on the disk is fetched
 * by DownloadManager; updatePhoto shows it once it is there.
 */
public class PhotoScroller extends HorizontalScrollView {
	private LinearLayout row;
	/**
	 * While true, updatePhoto does nothing; resume clears the flag but does not replay the updates
	 * it skipped.
	 */
	private boolean paused;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;

	public PhotoScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	/**
	 * Applies the listener to the slots already in the row, and keeps it for the slots that slot()
	 * creates later.
	 */
	public void setPhotoCilckListener(View.OnClickListener listener) {
		clickListener = listener;
		for (int i = 0; i < row.getChildCount(); i++)
			row.getChildAt(i).setOnClickListener(listener);
	}

	public void setPhotoLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
		for (int i = 0; i < row.getChildCount(); i++)
			row.getChildAt(i).setOnLongClickListener(listener);
	}

	/**
	 * Rebuilds the row from scratch. A null list gives an empty album, plus the add slot on one's
	 * own card.
	 */
	public void setPhotoList(ArrayList photos, boolean isSelf) {
		row.removeAllViews();
		if (photos != null) {
			for (Object photo : photos)
				addPhoto((PhotoInfo) photo);
		}
		if (isSelf) {
			ImageView add = slot(null);
			add.setImageResource(android.R.drawable.ic_input_add);
			row.addView(add);
		}
	}

	/**
	 * Example: three photos and the add slot make a child count of 4, and the last child's tag is
	 * null, so the new photo goes in at index 3, just before the add slot.
	 */
	public void addPhoto(PhotoInfo photo) {
		ImageView view = slot(photo);
		showThumb(view);
		int at = row.getChildCount();
		// the add slot stays last
		if (at > 0 && row.getChildAt(at - 1).getTag() == null)
			at--;
		row.addView(view, at);
	}

	/**
	 * Matches by pictureId, not by object identity, and removes only the first match.
	 */
	public void removePhoto(PhotoInfo photo) {
		for (int i = 0; i < row.getChildCount(); i++) {
			Object tag = row.getChildAt(i).getTag();
			if (tag != null && ((PhotoInfo) tag).getPictureId() == photo.getPictureId()) {
				row.removeViewAt(i);
				return;
			}
		}
	}

	/**
	 * Redraws each slot whose thumbnail URL equals the given one, so several slots sharing a URL
	 * all refresh.
	 */
	public void updatePhoto(String url) {
		if (paused)
			return;
		for (int i = 0; i < row.getChildCount(); i++) {
			Object tag = row.getChildAt(i).getTag();
			if (tag != null && url != null && url.equals(((PhotoInfo) tag).getThumbUrl()))
				showThumb((ImageView) row.getChildAt(i));
		}
	}

	public void clearPhotos() {
		row.removeAllViews();
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void destroy() {
		row.removeAllViews();
		clickListener = null;
		longClickListener = null;
	}

	/**
	 * The side is 62 dp converted with AppPaths.density, e.g. density 2 gives 124 px. When the
	 * product is 0 or less, 124 px is used instead.
	 */
	private ImageView slot(PhotoInfo photo) {
		ImageView view = new ImageView(getContext());
		int side = (int) (62 * AppPaths.density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side > 0 ? side : 124, side > 0 ? side : 124);
		params.rightMargin = 8;
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setTag(photo);
		view.setOnClickListener(clickListener);
		view.setOnLongClickListener(longClickListener);
		return view;
	}

	private void showThumb(ImageView view) {
		String url = ((PhotoInfo) view.getTag()).getThumbUrl();
		view.setImageResource(R.drawable.kk_live_room_bg_3);
		if (url == null || !url.startsWith("http://"))
			return;
		String path = AppPaths.avatarPath + url.hashCode();
		if (new File(path).exists())
			view.setImageURI(Uri.parse(path));
		else
			DownloadManager.getInstance().addTask(new DownloadTask(url, path));
	}
}
