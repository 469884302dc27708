/*
 * Chat list row that only displays the inflated load-more layout; calls to bind a message, set an
 * image, attach a player or set a long-click handler are all accepted and ignored.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioPlayer;

public class LoadMoreHolder implements ChatItemView {
	private static final String TAG = LoadMoreHolder.class.getSimpleName();
	private View view;

	LoadMoreHolder(Context ctx) {
		// Inflated with a null parent, so the root's layout attributes are not turned into
		// LayoutParams at this point.
		view = LayoutInflater.from(ctx).inflate(R.layout.kk_room_mode_msg_loadmore, null);
	}

	@Override
	public final View getView() {
		return view;
	}

	@Override
	public final void setDynamicCallback(AudioPlayer player) {
		
	}

	@Override
	public final void bindMessage(ChatMessage item) {
	}

	@Override
	public final void setImage(Bitmap b) {
	}

	@Override
	public final void setLongClickListener(View.OnLongClickListener clickListener) {

	}
}
