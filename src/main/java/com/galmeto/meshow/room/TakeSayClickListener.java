/*
 * Click listener for the voice item; it keeps no panel reference and its click starts nothing.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class TakeSayClickListener implements View.OnClickListener {

	TakeSayClickListener(ChatInputPanel panel){
		
	}
	
	@Override
	public final void onClick(View v) {
	}

}
