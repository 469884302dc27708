package com.jallelio.ui.ProgrammeGroups.adapter;

import android.content.Context;
import android.content.Intent;

import com.jallelio.entity.QuestItemBean;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;
import com.jallelio.ui.task.activity.TaskGalleryAllActivity;
import com.jallelio.ui.task.adapter.QuestListallAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's quests; a tap opens TaskGalleryAllActivity at the same quest in the full list
 * (QuestListallAdapter.list, which ProgramGroupTaskActivity loads for it).
 */
public class GroupTaskAdapter extends MyTaskAdapter {
	public static ArrayList<QuestItemBean> list;

	public GroupTaskAdapter(Context context) {
		super(context);
	}

	@Override
	protected List<QuestItemBean> items() {
		return list;
	}

	@Override
	protected void open(int position) {
		if (QuestListallAdapter.list == null) {
			return;
		}
		String quest_id = list.get(position).getQuest_id();
		for (int i = 0; i < QuestListallAdapter.list.size(); i++) {
			if (QuestListallAdapter.list.get(i).getQuest_id().equals(quest_id)) {
				Intent intent = new Intent(context, TaskGalleryAllActivity.class);
				intent.putExtra("position", String.valueOf(i));
				context.startActivity(intent);
				return;
			}
		}
	}
}
