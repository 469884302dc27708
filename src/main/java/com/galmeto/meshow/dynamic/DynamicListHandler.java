package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.UserDynamic;

import java.util.List;

/**
 * The posts list's replies on the main thread: what 3 is a page of posts (obj), what 5 a reward
 * given to the selected post (arg1 its new reward count).
 */
final class DynamicListHandler extends Handler {
	private UserDynamicList activity;

	DynamicListHandler(UserDynamicList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.adapter.addPage((List) msg.obj);
			activity.pageIndex = activity.adapter.getPageCount();
			activity.progressBar.setVisibility(View.GONE);
			if (activity.adapter.getCount() == 0) {
				activity.errorText.setText(R.string.kk_no_data);
			} else {
				activity.errorText.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.adapter.getCount()) {
				((UserDynamic) activity.adapter.getItem(activity.selectedPosition)).setRewardCount(msg.arg1);
				activity.adapter.refresh();
			}
			break;
		}
	}
}
