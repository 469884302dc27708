package com.jallelio.ui.ProgrammeGroups.adapter;

import android.content.Context;
import android.content.Intent;

import com.jallelio.entity.QuestItemBean;
import com.jallelio.ui.task.adapter.QuestListallAdapter;

import java.util.ArrayList;

/**
 * 节目组任务列表: the group's quests (quest_listfromgroup); a row opens the gallery of all quests
 * at the same quest, once that list has come.
 */
public class GroupTaskAdapter extends QuestListallAdapter {

	public static ArrayList<QuestItemBean> list;

	public GroupTaskAdapter(Context context) {
		super(context);
	}

	@Override
	protected ArrayList<QuestItemBean> rows() {
		return list;
	}

	@Override
	protected Intent open(int position) {
		String questId = list.get(position).getQuest_id();
		for (int i = 0; QuestListallAdapter.list != null && i < QuestListallAdapter.list.size(); i++) {
			if (questId != null && questId.equals(QuestListallAdapter.list.get(i).getQuest_id())) {
				return super.open(i);
			}
		}
		return null;
	}
}
