package com.jallelio.ui.personnal.adapter;

import android.content.Context;

import com.jallelio.entity.QuestItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of TaskGalleryActivity, with the ids of the selected quest, which its buttons and
 * VoteCheckoneActivity read.
 */
public class TaskGalleryAdapter extends MyTaskAdapter {
	public static ArrayList<QuestItemBean> list;
	public static int myquest_id;
	public static String vote_id;
	public static String quest_type;

	public TaskGalleryAdapter(Context context) {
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
