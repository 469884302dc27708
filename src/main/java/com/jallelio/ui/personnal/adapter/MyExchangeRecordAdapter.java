/*
 * Binds the shared static list of exchanged prizes to inflated rows, one row per item. A null list
 * shows as empty. Each row shows the picture, name, date and price.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.ShopItemBean;
import com.jallelio.imgdownloader.ImageDownloader;

import java.util.ArrayList;

/** Rows of the points-shop prize log: picture, name, date, price. The list is static. */
public class MyExchangeRecordAdapter extends BaseAdapter {

	/**
	 * Shared by every instance. Null means no data yet, and getCount then returns 0.
	 */
	public static ArrayList<ShopItemBean> list = null;
	LayoutInflater inflater;
	private ImageDownloader imageDownloader;

	public MyExchangeRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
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
		// The list view hands back old rows for reuse, so the layout is inflated only when none is
		// passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_exchange_record, parent, false);
		}
		// Positions index list directly, so list must not shrink while the view still holds an
		// older count. The price is shown with the points suffix appended.
		ShopItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.shopitem_name_text)).setText(bean.getShopitem_name());
		((TextView) convertView.findViewById(R.id.shopitem_date_text)).setText(bean.getShopitem_date());
		((TextView) convertView.findViewById(R.id.shopitem_price_text)).setText(bean.getShopitem_price() + "积分");
		// A row without a picture has its image cleared; otherwise a reused row would keep the
		// previous item's picture.
		if (bean.getShopitem_avatar() != null) {
			imageDownloader.download(bean.getShopitem_avatar(),
					(ImageView) convertView.findViewById(R.id.shopitem_avatar));
		} else {
			((ImageView) convertView.findViewById(R.id.shopitem_avatar)).setImageDrawable(null);
		}
		return convertView;
	}
}
