/*
 * Shows the photos from the intent one at a time in a single full-screen ImageView. A
 * CachedImageLoader sized to the screen loads each image, using the full image URL over the
 * thumbnail. onClick moves the index forward and calls show again, and finishes after the last
 * photo.
 */
package com.galmeto.meshow.imageviewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.List;

/**
 * Shows photos full screen: extras "photos" (a list of PhotoInfo) and "viewStart" (the first one
 * shown). A tap goes to the next photo, after the last one it closes.
 */
public class PhotoViewer extends Activity implements View.OnClickListener {
	private List photos;
	private int index;
	private ImageView imageView;
	private CachedImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photos = (List) getIntent().getSerializableExtra("photos");
		// show runs at once with this index, so it must be a valid position in the list.
		index = getIntent().getIntExtra("viewStart", 0);
		imageView = new ImageView(this);
		// Opaque black behind the image.
		imageView.setBackgroundColor(0xFF000000);
		imageView.setOnClickListener(this);
		setContentView(imageView);
		loader = new CachedImageLoader(this, getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		loader.setLoadingImage(R.drawable.kk_dynamic_deafult_bg);
		loader.setImageCache(ImageHelper.findOrCreateCache(this, new ImageCacheConfig("picture")));
		show();
	}

	private void show() {
		PhotoInfo photo = (PhotoInfo) photos.get(index);
		// The thumbnail is used only when the full image URL is null.
		loader.loadImage(photo.getImageUrl() != null ? photo.getImageUrl() : photo.getThumbnailUrl(), imageView);
	}

	@Override
	public void onClick(View v) {
		// For example, with three photos and viewStart 0, the first two taps show photos 1 and 2,
		// and the third tap finishes.
		if (photos == null || index + 1 >= photos.size()) {
			finish();
		} else {
			index++;
			show();
		}
	}
}
