/*
 * Holds the views of the dynamic detail header so the activity can reach them without repeated
 * lookups. MessageDetailedImage builds it in initHeaderView, then fills every field through
 * findViewById on the inflated header layout. The constructor does nothing with the activity it
 * receives.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 动态详情头部的控件
 */
final class DynamicCommentHolder {
	
	ImageView userPhoto;
	TextView userName;
	ImageView actorGrade;
	ImageView richGrade;
	View rewardsView;
	ImageView messagePhoto;
	ImageView mediaLoading;
	TextView content;
	TextView date;
	ProgressBar progressBar;
	ImageView audioPlay;
	FrameLayout photoLayout;
	RelativeLayout mediaLayout;
	VideoPlayView videoPlay;
	ImageView mediaPlay;
	View mediaControl;
	TextView mediaLength;
	TextView rewardsNum;
	RelativeLayout rewardsGuests;
	RelativeLayout rewardsMore;
	RelativeLayout wholeItem;
	/**
	 * Parallel arrays: index j in all three refers to the same reward guest slot, and
	 * initHeaderView fills four slots.
	 */
	RelativeLayout[] guestLayouts;
	ImageView[] guestImages;
	TextView[] guestNums;

	DynamicCommentHolder(MessageDetailedImage image) {
	}
}
