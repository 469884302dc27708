/*
 * Feeds a list with a blank header row followed by one row per NewMainItemBean, taken once from
 * NewMainBean.getNewMain_info() in the constructor. getCount adds a row for the header, and
 * getView shifts positions down by one before indexing the data. Each item row shows its about
 * text, play time, like count and title, picks a playing or idle icon, and loads a rounded avatar
 * through one ImageDownloader.
 */
package com.jallelio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.NewMainBean;
import com.jallelio.entity.NewMainItemBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;
import java.util.List;

public class NewMainAdapter extends BaseAdapter {
	
   /**
    * Public and read by position in getView; getCount swaps a null here for an empty list.
    */
   public List<NewMainItemBean> listInfo;
   
   private int tag;
   
   private Context context;
   private LayoutInflater inflater;
   private ImageDownloader imageDownloader;
   
	public NewMainAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listInfo = NewMainBean.getNewMain_info();
		imageDownloader = new ImageDownloader(context);
		imageDownloader.setCorner(true);
	}
	
	@Override
	public int getCount() {
		if (listInfo == null) {
			listInfo = new ArrayList<NewMainItemBean>();
		}
		// Adds one for the header, so an empty list still yields 1 and a list of 4 items yields 5
		// rows.
		return listInfo.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (position == 0) {//第一个是空view
				LogUtlis.i("position--->", position);
				convertView = inflater.inflate(R.layout.item_kong, null);
		}
		
		if (position > 0) {
			
         // Converts the row position to a data index: row 1 shows listInfo.get(0).
         position = position - 1;
		    // The header view carries no tag, so a recycled header is never reused as an item row
		    // and a fresh item layout is inflated instead.
		    if (convertView != null && convertView.getTag() != null) {
				  holder = (ViewHolder) convertView.getTag();
				} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listitem_newmain,
				    null);
				holder.tv_about = (TextView) convertView.findViewById(R.id.tv_about);
				holder.tv_playTime = (TextView) convertView.findViewById(R.id.tv_playtime);
				holder.iv_isPlaying = (ImageView) convertView.findViewById(R.id.iv_isPlaying);
				holder.tv_numLike = (TextView) convertView.findViewById(R.id.tv_lovenum);
				holder.tv_ptitle = (TextView) convertView.findViewById(R.id.tv_ptitle);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_nmain_avatar);
			convertView.setTag(holder);
		}
		
		holder.tv_about.setText(listInfo.get(position).getHome_about());
		holder.tv_playTime.setText(listInfo.get(position).getPlaytime_str());
		// getIs_playing must be non-null; only the exact string "1" selects the playing icon.
		if (listInfo.get(position).getIs_playing().equals("1")) {
			LogUtlis.e("-----", listInfo.get(position).getIs_playing());
			holder.iv_isPlaying.setBackgroundResource(R.drawable.icon_playing_yes);
		} else{
			holder.iv_isPlaying.setBackgroundResource(R.drawable.icon_playing);	
		}
		holder.tv_numLike.setText(listInfo.get(position).getNum_like());
		holder.tv_ptitle.setText(listInfo.get(position).getTitle());
		// A null avatar clears the image so a recycled row does not keep the previous item's
		// picture.
		if (listInfo.get(position).getHome_avater() != null) {
			imageDownloader.download(listInfo.get(position).getHome_avater(), holder.iv_pic);
		} else {
			holder.iv_pic.setImageDrawable(null);
		}
	 }
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_kong;
		
		TextView tv_about;
		TextView tv_playTime;
		TextView tv_numLike;
		TextView tv_ptitle;
		ImageView iv_pic;
		ImageView iv_isPlaying;
		
	}

}
