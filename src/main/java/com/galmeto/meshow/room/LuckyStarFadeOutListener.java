package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the lucky-star list has faded out, it is gone for taps too.
 */
final class LuckyStarFadeOutListener implements Animation.AnimationListener {
	private ChatRoomHandler handler;

	LuckyStarFadeOutListener(ChatRoomHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		handler.chatRoom.luckyStarList.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
