/*
 * Handles two codes for AdventureActivity: code 1 reloads the adventure list, and code 2, when the
 * list view exists, hides the list and progress and shows loadingInfo with the string resource id
 * carried in arg1. Other codes do nothing.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdventureHandler extends Handler {
	private AdventureActivity activity;
	
	AdventureHandler(AdventureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			String tag = AdventureActivity.TAG;
			activity.loadAdventureList();
			break;
		}

		case 2:
			if(activity.adventureList != null){
				activity.adventureList.setVisibility(View.GONE);
				activity.loadingProgress.setVisibility(View.GONE);
				activity.loadingInfo.setVisibility(View.VISIBLE);
				activity.loadingInfo.setText(msg.arg1);
			}
			break;

		default: {
			String tag = AdventureActivity.TAG;
			break;
		}
		}
	}
}
