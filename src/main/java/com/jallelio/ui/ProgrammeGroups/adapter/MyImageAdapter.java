package com.jallelio.ui.ProgrammeGroups.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;

import java.util.ArrayList;

/**
 * 截图页的视频封面 gallery: each tile is the cover with a dark layer (cut_img) over it, which the
 * screen takes off the selected tile.
 */
public class MyImageAdapter extends BaseAdapter {

	/** The screens store the server's cover URLs here before they fill the gallery. */
	public static ArrayList<String> list;

	private Context context;

	private ImageDownloader imageDownloader;

	public MyImageAdapter(Context context) {
		this.context = context;
		imageDownloader = new ImageDownloader(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout tile = (FrameLayout) convertView;
		if (tile == null) {
			tile = new FrameLayout(context);
			tile.setLayoutParams(new Gallery.LayoutParams(150, 150));
			ImageView cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tile.addView(cover);
			ImageView black = new ImageView(context);
			black.setId(R.id.cut_img);
			black.setBackgroundColor(0x99000000);
			tile.addView(black);
		}
		imageDownloader.download(list.get(position), (ImageView) tile.getChildAt(0));
		return tile;
	}
}
