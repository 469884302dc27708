/*
 * Supplies the emoticon grid from the image files in an asset folder, and each item's name is its
 * asset file name. getView reuses a recycled ImageView or creates one 30dp square, then either
 * shows the bitmap cached for that position or starts an EmoImageLoadTask, which decodes the file
 * and stores the bitmap in bitmapCache. recycle() frees every cached bitmap and clears the
 * references, after which the adapter cannot be used.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
final class EmoAdapter extends BaseAdapter {

	Context context;
	/**
	 * Keyed by the position boxed as an Integer; EmoImageLoadTask fills it from its background
	 * decode.
	 */
	HashMap bitmapCache;
	/**
	 * Stays 0 if listing the assets throws, so the grid is then empty.
	 */
	private int count = 0;

	private String[] emoFiles;
	
	public Object getItem(int position) {
		return getEmoName(position);
	}

	EmoAdapter(RoomEmoView emoView, Context context) {
		this.context = context;

		bitmapCache = new HashMap();

		try {
			emoFiles = this.context.getResources().getAssets()
					.list("kktv/emo_static");
			
			if(("mEmoFiles.length="+emoFiles.length)==null){}
			
			count = emoFiles.length;
			if(("mCount="+count)==null){}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final void recycle() {
		for (Bitmap bitmap : (Collection<Bitmap>) bitmapCache.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
		bitmapCache = null;
		emoFiles = null;
		context = null;
		
		
	}

	@Override
	public final int getCount() {
		return count;
	}

	public final String getEmoName(int position) {
		// Returns null for a position outside 0..count-1 or once recycle() has cleared emoFiles.
		if (emoFiles != null && position >= 0 && position < count) {
			return emoFiles[position];
		}
		
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 缓存处理
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = new ImageView(context);
			// 设置大小
			int height = (int) (30 * AppPaths.density);
			((ImageView) view).setMaxHeight(height);
			((ImageView) view).setMinimumHeight(height);
			((ImageView) view).setMaxWidth(height);
			((ImageView) view).setMinimumWidth(height);
		}

		// The full asset path is passed as the task's only parameter.
		String emoPath = "kktv/emo_static/" + emoFiles[position];
		// A cached bitmap is reused only while it has not been recycled; otherwise the image is
		// decoded again asynchronously.
		if (bitmapCache.get(position) != null
				&& !((Bitmap) bitmapCache.get(position)).isRecycled()) {
			((ImageView) view).setImageBitmap((Bitmap) bitmapCache.get(position));
		} else {
			new EmoImageLoadTask(this, position, (ImageView) view).execute(new String[] { emoPath });
		}

		return view;
	}
}
