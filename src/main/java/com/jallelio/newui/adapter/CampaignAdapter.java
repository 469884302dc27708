/*
 * Lists activity titles as one-line text rows. The constructor starts a background fetch of the
 * first activity page. When that fetch returns on the UI thread, its items are appended and the
 * list is told to redraw. Until then the adapter reports zero rows.
 */
package com.jallelio.newui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.activity.ActivityItem;
import com.jallelio.service.api.entity.activity.ActivityList;

import java.util.ArrayList;
import java.util.List;

/**
 * CampaignActivity's rows: the titles of the running activities (q2013_listall), loaded when the
 * adapter is made.
 */
public class CampaignAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Filled only in onPostExecute, on the UI thread, which is the same thread that reads it in
	 * getCount and getView.
	 */
	private final List<ActivityItem> items = new ArrayList<ActivityItem>();

	public CampaignAdapter(Context context) {
		this.context = context;
		new AsyncTask<Void, Void, ActivityList>() {
			@Override
			protected ActivityList doInBackground(Void... params) {
				// Asks for page 1 with a page size of 20.
				return WalaAPI.getInstance(CampaignAdapter.this.context).getAllActivity(20L, 1L);
			}

			@Override
			protected void onPostExecute(ActivityList result) {
				// Either level of the reply may be missing. In that case nothing is added and the
				// list stays empty.
				if (result.getQuestitems() != null && result.getQuestitems().getQuestitems() != null) {
					items.addAll(result.getQuestitems().getQuestitems());
					notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this platform row layout is a TextView, so the cast below holds.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getTitle());
		return convertView;
	}
}
