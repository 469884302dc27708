package com.jallelio.ui.task.adapter;

import android.content.Context;
import android.content.Intent;

import com.jallelio.entity.QuestItemBean;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;
import com.jallelio.ui.task.activity.TaskGalleryAllActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All quests; a tap opens TaskGalleryAllActivity at that quest.
 */
public class QuestListallAdapter extends MyTaskAdapter {
	public static ArrayList<QuestItemBean> list;

	public QuestListallAdapter(Context context) {
		super(context);
	}

	@Override
	protected List<QuestItemBean> items() {
		return list;
	}

	@Override
	protected void open(int position) {
		Intent intent = new Intent(context, TaskGalleryAllActivity.class);
		intent.putExtra("position", String.valueOf(position));
		context.startActivity(intent);
	}
}
