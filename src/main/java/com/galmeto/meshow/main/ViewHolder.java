/*
 * Caches the views of one fans row; FansAdapter.getView fills it once per inflated view and keeps
 * it as the view's tag.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {

	ViewHolder(FansAdapter fansAdapter) {

	}

	/** 头像 */
	ImageView avatar;
	/** 歌手级别勋章 */
	ImageView levelBadge;
	ImageView arrow;
	/** 昵称 */
	TextView name;
	/** 财富等级勋章 */
	ImageView richBadge;
	/**
	 * Shown with its icon only when the user's luck type is 1 or 2.
	 */
	TextView luckId;
	/** 载入更多 */
	View loadMoreLayout;
	/** 载入更多提示信息 */
	TextView loadMoreInfo;
	/** 载入更多进度条 */
	ProgressBar loadMoreProgress;
}
