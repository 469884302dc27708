/*
 * Feeds a Gallery with one square image per URL string in the list, using the list position as the
 * item id, and loads each cell's picture through ImageDownloader.
 */
package com.jallelio.newui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jallelio.imgdownloader.ImageDownloader;

import java.util.List;

/**
 * 电视台视频的adpater
 */
public class ChannelVieoAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> channelVieos;

	public ChannelVieoAdapter(Context context,List<String> channelVieos){
		this.channelVieos = channelVieos;
		this.context = context;
		
	}
	@Override
	public int getCount() {
		return channelVieos.size();
	}

	@Override
	public Object getItem(int position) {
		return channelVieos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh downloader is built on every getView call rather than kept as a field.
		ImageDownloader imgDownloader = new ImageDownloader(context);
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only newly made views get the 150 by 150 pixel Gallery size and fit-centre scaling;
            // a recycled view keeps what it was given when first made.
            imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
        } else {
        	imageView = (ImageView) convertView;
        }
		// The picture is fetched off the UI thread and set when it arrives.
		imageView.setImageBitmap(null);
		imgDownloader.download(channelVieos.get(position), imageView);
		return imageView;
	}

	
}
