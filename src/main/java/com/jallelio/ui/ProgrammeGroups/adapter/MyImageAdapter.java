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
 * The TV-frame covers of a channel (list: ChannelGetvideoHandler.video_covers). Each cover wears
 * a dark overlay (id cut_img) that the screen hides on the selected one.
 */
public class MyImageAdapter extends BaseAdapter {
	public static ArrayList<String> list;
	private Context context;
	private ImageDownloader imageDownloader;

	public MyImageAdapter(Context context) {
		this.context = context;
		imageDownloader = new ImageDownloader(context);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new Gallery.LayoutParams(150, 150));
		ImageView cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(cover, new FrameLayout.LayoutParams(150, 150));
		ImageView black = new ImageView(context);
		black.setId(R.id.cut_img);
		black.setBackgroundColor(0x99000000);
		frame.addView(black, new FrameLayout.LayoutParams(150, 150));
		imageDownloader.download(list.get(position), cover);
		return frame;
	}
}
