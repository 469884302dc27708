/*
 * Holds one row's child views in the row's tag, so reused rows skip findViewById. Title rows fill
 * only titleText, while comment and footer rows fill the rest.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {

	View container;
	ImageView photo;
	TextView nameText;
	ImageView gradeIcon;
	TextView contentText;
	ImageView replyIcon;
	TextView titleText;

	View loadingLayout;
	TextView loadingInfo;
	ProgressBar loadingProgress;

	ViewHolder(DynamicCommentAdapter dynamicCommentAdapter) {
	}
}
