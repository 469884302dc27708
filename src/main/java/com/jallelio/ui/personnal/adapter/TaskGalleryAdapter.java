package com.jallelio.ui.personnal.adapter;

import android.content.Context;

import com.jallelio.entity.QuestItemBean;
import com.jallelio.ui.task.adapter.TaskGalleryAllAdapter;

import java.util.ArrayList;

/**
 * The cards of TaskGalleryActivity (my quests), with the ids of the selected quest, which its
 * buttons and VoteCheckoneActivity read.
 */
public class TaskGalleryAdapter extends TaskGalleryAllAdapter {
	public static ArrayList<QuestItemBean> list;
	public static int myquest_id;
	public static String vote_id;
	public static String quest_type;

	public TaskGalleryAdapter(Context context) {
		super(context);
	}

	@Override
	protected ArrayList<QuestItemBean> rows() {
		return list;
	}
}
