/*
 * Bridges JavaScript calls from the RoomActivities WebView: a ticket purchase stores the reported
 * balance and marks the activity result as OK, and completion closes the activity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galmeto.meshow.SettingManager;

class AndroidInterface {
	
	final RoomActivities activities;
	
	AndroidInterface(RoomActivities activity) {
		activities = activity;
	}
	
	@JavascriptInterface
	public void onTicketPurchased(int balance)
	{
		// Negative balances from the page are stored as 0, e.g. -5 becomes 0.
		SettingManager.getInstance().setUserBalance(Math.max(balance, 0));
		activities.setResult(Activity.RESULT_OK);
	}
	
	@JavascriptInterface
	public void complete()
	{
		activities.finish();
	}

}
