/*
 * Reacts to the exit confirmation: on yes it dismisses the ChatRoom's popup layer, if one exists,
 * and then finishes the room; on no it does nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ExitCallback;

final class ExitConfirmCallback implements ExitCallback{
		
	private ChatRoom mActivity;
	
	ExitConfirmCallback(ChatRoom activity) {
		mActivity = activity;
	}
	
	@Override
	public final void onResult(boolean ok) {
		if(ok){
			//close the popup layer before finishing
			if(ChatRoom.getPopLayer(mActivity) != null)
			    ChatRoom.getPopLayer(mActivity).dismiss();
			
			mActivity.finish();
		}
	}

}
