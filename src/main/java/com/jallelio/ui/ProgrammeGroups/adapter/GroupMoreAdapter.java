/*
 * Shows a shared static list of RowBean rows as title views. Tapping a row opens
 * GroupMoreWebActivity with that row's title and url, after clearing GroupActivity.isMore.
 */
package com.jallelio.ui.ProgrammeGroups.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.RowBean;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMoreAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Intent intent;
	public Context context;
	/**
	 * Shared by all instances and assigned from outside. getCount turns null into an empty list,
	 * so a null list shows no rows.
	 */
	public static List<RowBean> gMoreList;
	public GroupMoreAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// One Intent is reused for every click, and putExtra overwrites the last row's extras
		// before each start.
		intent = new Intent(context, GroupMoreWebActivity.class);
	}
	
	@Override
	public int getCount() {
		if(gMoreList == null){
			gMoreList = new ArrayList<RowBean>();
		}
		return gMoreList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call, since convertView is never reused.
		View view = inflater.inflate(R.layout.item_group_more, null);
		TextView more_title = (TextView) view.findViewById(R.id.tv_more_title);
		more_title.setText(gMoreList.get(position).getTitle_str());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.putExtra("title_name", gMoreList.get(position).getTitle());
				intent.putExtra("url", gMoreList.get(position).getUrl());
				GroupActivity.isMore=false;
				context.startActivity(intent);
			}
		});
		return view;
	}
}
