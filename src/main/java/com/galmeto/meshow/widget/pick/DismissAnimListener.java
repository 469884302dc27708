/*
 * Animator listener that closes the PickDialog's dialog, reached through the RewardAnimListener
 * that created it, when the watched animation ends; its start, repeat and cancel callbacks do
 * nothing.
 */
package com.galmeto.meshow.widget.pick;

import android.animation.Animator;

final class DismissAnimListener implements Animator.AnimatorListener {

	private RewardAnimListener owner;

	DismissAnimListener(RewardAnimListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.owner.dialog.dismiss();
	}

	@Override
	public final void onAnimationStart(Animator animator) {}

	@Override
	public final void onAnimationRepeat(Animator animator) {}

	@Override
	public final void onAnimationCancel(Animator animator) {}
}
