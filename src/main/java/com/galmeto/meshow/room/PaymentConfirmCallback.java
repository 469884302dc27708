/*
 * Reacts to the payment prompt: on yes it opens PaymentMethods on top of the ChatRoom, which is
 * not finished; on no nothing happens.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.room.mode.ExitCallback;

final class PaymentConfirmCallback implements ExitCallback{
		
	private ChatRoom mActivity;
	
	PaymentConfirmCallback(ChatRoom activity) {
		mActivity = activity;
	}
	
	@Override
	public final void onResult(boolean ok) {
		if(ok){
			Intent intent = new Intent(mActivity, PaymentMethods.class);
			mActivity.startActivity(intent);
		}
	}

}
