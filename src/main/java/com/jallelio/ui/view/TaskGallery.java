package com.jallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The quest cards: a gallery moving one card per fling.
 */
public class TaskGallery extends MyGallery {
	public TaskGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
