/*
 * Shows shop items as rows with a price label and a thumbnail, and a tap opens the gallery screen
 * for that row's position. The item list is static, so all instances share it, and each new
 * adapter replaces it with an empty list. Callers fill commodityList directly.
 */
package com.jallelio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.entity.ShopItemBean;
import com.jallelio.ui.mall.MallGalleryActivity;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

public class MallAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageDownloader imageDownloader;
	
	/**
	 * Shared by every instance and reset by each constructor call.
	 */
	public static ArrayList<ShopItemBean> commodityList;

	public MallAdapter(Context context) {
		this.context = context;
		imageDownloader = new ImageDownloader(context);
		// setCompress is called on the class, not on this instance.
		ImageDownloader.setCompress(100, 10);
		inflater = LayoutInflater.from(context);
		commodityList = new ArrayList<ShopItemBean>();
	}

	public int getCount() {
		// Recreating a null list makes the count zero instead of throwing.
		if(commodityList==null){
			commodityList = new ArrayList<ShopItemBean>();
		}
		return commodityList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hodlerRound = null;
		if (convertView == null) {
			hodlerRound = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mall, null);
			hodlerRound.tv_jifen = (TextView) convertView
					.findViewById(R.id.tv_jifen);
			hodlerRound.iv_item_mall = (ImageView) convertView
					.findViewById(R.id.iv_item_mall);
			convertView.setTag(hodlerRound);
		} else {
			hodlerRound = (ViewHolder) convertView.getTag();

		}
		if (commodityList.get(position).getShopitem_price() != null) {
			hodlerRound.tv_jifen.setText(commodityList.get(position)
					.getShopitem_price());
		} else {
			// Blanking the price keeps a recycled row from showing the previous item's price.
			hodlerRound.tv_jifen.setText("");
		}
		if (commodityList.get(position).getShopitem_avatar() != null) {
			imageDownloader.download(commodityList.get(position)
					.getShopitem_avatar(), hodlerRound.iv_item_mall, 240);
		} else {
			// Clearing the image keeps a recycled row from showing the previous item's thumbnail.
			hodlerRound.iv_item_mall.setImageDrawable(null);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						MallGalleryActivity.class);
				// With CLEAR_TOP, a gallery already in the task is brought forward and any
				// activities above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The position is sent as a String, so the receiver must read it as a string
				// extra.
				intent.putExtra("position", String.valueOf(position));
				context.startActivity(intent);
				LogUtlis.i("aaa---", "====aaa");
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView tv_jifen;
		ImageView iv_item_mall;
	}
}
