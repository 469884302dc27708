/*
 * Handler that switches the rank screen between loading, error, retryable error and list states by
 * message code. Codes 1 to 3 set the visibility of the list, spinner and info text and show the
 * string resource passed in arg1. Code 4 asks the activity to draw the stored today list.
 */
package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtils;

final class RankMessageHandler extends Handler {
	final RoomRankList activity;

	RankMessageHandler(RoomRankList act) {
		super();
		this.activity = act;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		SpannableString errorInfo = null;
		switch (msg.what) {
		case 1 : //we start loading data
			this.activity.listView.setVisibility(View.GONE);
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.errorInfo.setVisibility(View.VISIBLE);
			this.activity.errorInfo.setText(msg.arg1);
			break;
		case 2 : //something wrong
			this.activity.progressBar.setVisibility(View.GONE);
			this.activity.listView.setVisibility(View.GONE);
			this.activity.errorInfo.setVisibility(View.VISIBLE);
			this.activity.errorInfo.setText(msg.arg1);
			break;
		// The retry text is appended and its tail made tappable with LoadingRetrySpan; the span
		// start comes from AppUtils.adjustForLocale on the full length, and LinkMovementMethod is
		// what lets the span receive taps.
		case 3 :
			this.activity.listView.setVisibility(View.GONE);
			this.activity.progressBar.setVisibility(View.GONE);
			this.activity.errorInfo.setVisibility(View.VISIBLE);
			String info = this.activity.getString(R.string.kk_please_retry);
			errorInfo = new SpannableString(this.activity.getString(msg.arg1)
					+ info);
			int length = errorInfo.length();
			String str1 = this.activity.logTag;
			String str2 = "length=" + length;
			errorInfo.setSpan(new LoadingRetrySpan(this), AppUtils
					.adjustForLocale(errorInfo.length()), errorInfo.length(), 33);
			this.activity.errorInfo.setText(errorInfo);
			this.activity.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		// Sent by RoomRankList.setRankList; passing false keeps the current scroll position.
		case 4 :
			this.activity.showRankList(false);
			break;
		default :
			String str = this.activity.logTag;
		}
	}
}
