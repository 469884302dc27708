/*
 * Dialog cancel handler that does nothing; it does not keep the holder passed to its constructor.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
	EmptyCancelListener(ChatMessageViewHolder holder) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
