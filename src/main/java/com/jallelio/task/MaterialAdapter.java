/*
 * Feeds a fixed grid of bag cells. For each position it asks the owning DreamWorkHomeBagDialog for
 * a FruitMaterialItem and shows its image resource and count. Recycled cell views are reused
 * through a holder stored as the view tag.
 */
package com.jallelio.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.ui.activity.DreamWorkHomeBagDialog;

public class MaterialAdapter extends BaseAdapter {
	private DreamWorkHomeBagDialog mBagContext;
	private LayoutInflater inflater;

	public MaterialAdapter(DreamWorkHomeBagDialog context) {
		mBagContext = context;
		inflater = (LayoutInflater) mBagContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Always reports 20 cells whatever the dialog holds; positions beyond its items render
		// blank through the null branch in getView.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; getView fetches the data by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_dream_work_home_bag_item, null);
			holder = this.new ImageViewHolder();
			holder.imgViews = (ImageView) convertView
					.findViewById(R.id.im_dm_home_bag_small);
			holder.texNum = (TextView) convertView
					.findViewById(R.id.tv_dm_home_bag_num);
			// Stored as the tag so the recycled branch below gets the same child views back
			// without another findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		FruitMaterialItem pData = mBagContext.GetFruitListItem(position);
		// If there is no item for this position, image and count are cleared.
		if (pData != null) {
			holder.imgViews.setImageResource(pData.getnResouceID());
			holder.texNum.setText(pData.getsNum());
		} else {
			holder.imgViews.setImageDrawable(null);
			holder.texNum.setText("");
		}

		return convertView;
	}

	class ImageViewHolder {
		ImageView imgViews;
		TextView texNum;
	}
}
