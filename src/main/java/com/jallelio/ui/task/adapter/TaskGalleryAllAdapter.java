package com.jallelio.ui.task.adapter;

import android.content.Context;

import com.jallelio.entity.QuestItemBean;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of TaskGalleryAllActivity, over the list that the activity hands it.
 */
public class TaskGalleryAllAdapter extends MyTaskAdapter {
	public ArrayList<QuestItemBean> list;

	public TaskGalleryAllAdapter(Context context) {
		super(context);
	}

	@Override
	protected List<QuestItemBean> items() {
		return list;
	}

	@Override
	protected void open(int position) {
	}
}
