/*
 * Supplies gallery cells for one player's information cells, showing the picture for PIC cells and
 * the cover image for VIDEO cells. setIdolPlayer must run before the adapter is used, since
 * getCount reads the cell list directly.
 */
package com.jallelio.newui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.entity.Cell;
import com.jallelio.service.api.entity.Pic;
import com.jallelio.service.api.entity.player.IdolPlayer;
import com.jallelio.service.api.entity.player.Information;
import com.jallelio.service.api.entity.video.Video;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	
	List<Cell> cells;
	
	private Context mContext;
	
	int mGalleryItemBackground;
	
	public LayoutInflater inflater;
	
	ImageDownloader imageDownloader;
	
	private IdolPlayer idolPlayer;
	
	Information information;

	public ImageAdapter(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		imageDownloader = new ImageDownloader(mContext);
	}
	
	public void setIdolPlayer(IdolPlayer idolPlayer){
		this.idolPlayer = idolPlayer;
		// The player and its information must be non-null here; the cell list is kept by
		// reference.
		this.cells = idolPlayer.getInformation().getCell();
	}

	/**
	 * 返回相片的总数
	 */
	public int getCount() {
		return cells.size();
	}

	/**
	 * 返回位置
	 */
	public Object getItem(int position) {
		// The item is the position itself, not the cell.
		return position;
	}

	/**
	 * 获取该相片的ID
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取每个相片的视图
	 */
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Each call inflates a new gallery item and ignores convertView, so no view is recycled.
		ViewHolder  holder = new ViewHolder ();
		View view=inflater.inflate(R.layout.gallery_item, null);
		holder.imageView = (ImageView) view.findViewById(R.id.gallery_item);
		// The value is cast according to the type string, so a PIC cell must hold a Pic and a
		// VIDEO cell a Video. Other types leave the image empty.
		if(cells.get(position).getType().equals("PIC")){
			Pic pic=(Pic) cells.get(position).getValue();
			String url=pic.getUrl();
			imageDownloader.download(url, holder.imageView);
		}else if(cells.get(position).getType().equals("VIDEO")){
			Video video=(Video) cells.get(position).getValue();
			String url=video.getCover_img();
			imageDownloader.download(url, holder.imageView);
		}
		return view;
	}
	
	class ViewHolder{
		ImageView imageView;
	}
}
