package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.content.Intent;

import com.jallelio.entity.QuestItemBean;
import com.jallelio.ui.personnal.activity.TaskGalleryActivity;
import com.jallelio.ui.task.adapter.QuestListallAdapter;

import java.util.ArrayList;

/**
 * 我的任务: the user's quests (or another user's, user_id set) as quest rows; a row opens the
 * gallery of these quests (TaskGalleryActivity) at that quest.
 */
public class MyTaskAdapter extends QuestListallAdapter {

	public static ArrayList<QuestItemBean> list;

	private String user_id;

	public MyTaskAdapter(Context context) {
		super(context);
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	protected ArrayList<QuestItemBean> rows() {
		return list;
	}

	@Override
	protected Intent open(int position) {
		return new Intent(context, TaskGalleryActivity.class).putExtra("position", String.valueOf(position))
				.putExtra("user_id", user_id);
	}
}
