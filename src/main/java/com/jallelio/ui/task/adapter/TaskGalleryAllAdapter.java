/*
 * Reuses the quest row binding as full-size gallery cards over its own per-instance list, with
 * taps turned off.
 */
package com.jallelio.ui.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.jallelio.entity.QuestItemBean;

import java.util.ArrayList;

/**
 * 任务画廊: one full-width card a quest; the screen claims or goes to the selected one.
 */
public class TaskGalleryAllAdapter extends QuestListallAdapter {

	/**
	 * An instance field that hides the base's static list; rows() returns this one.
	 */
	public ArrayList<QuestItemBean> list;

	public TaskGalleryAllAdapter(Context context) {
		super(context);
	}

	@Override
	protected ArrayList<QuestItemBean> rows() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View card = super.getView(position, convertView, parent);
		// Removes the tap-to-open listener that the base bind sets on every call.
		card.setOnClickListener(null);
		card.setClickable(false);
		card.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		return card;
	}
}
