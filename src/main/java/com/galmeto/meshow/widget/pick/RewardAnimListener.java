/*
 * Drives the second stage of the pick animation from the fly view's vertical move. At the start it
 * shows the animation views and sets the reward text for the chosen right index. At the end it
 * scales the text in while the wheel, texts, button and background slide off the bottom edge, and
 * a DismissAnimListener on the text animation closes the dialog.
 */
package com.galmeto.meshow.widget.pick;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.galmeto.meshow.AppPaths;

final class RewardAnimListener implements Animator.AnimatorListener {

	/**
	 * Package-visible so that DismissAnimListener can reach the dialog through owner.owner.
	 */
	final PickDialog owner;

	RewardAnimListener(PickDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		owner.animView.setVisibility(View.VISIBLE);
		owner.flyView.setVisibility(View.VISIBLE);
		// Both views start fully transparent; flyFadein in playAnimation brings flyView back, and
		// the text is faded in when this animation ends.
		owner.animText.setAlpha(0.0f);
		owner.flyView.setAlpha(0.0f);
		// Throws if rightIndex has no entry in rewardValues; a value of "10" shows "x10".
		owner.animText.setText("x" + owner.rewardValues[owner.rightIndex]);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The text fades in over 200 ms and shrinks from double size to normal over 600 ms.
		ObjectAnimator fadeIn = PickDialog.createAlphaAnimator(owner.animText, 0.1f, 1.0f, 200);
		ObjectAnimator textAnimX = ObjectAnimator.ofFloat(owner.animText, View.SCALE_X, 2.0f, 1.0f).setDuration(600);
		ObjectAnimator textAnimY = ObjectAnimator.ofFloat(owner.animText, View.SCALE_Y, 2.0f, 1.0f).setDuration(600);
		textAnimX.setInterpolator(new AccelerateInterpolator());
		textAnimY.setInterpolator(new AccelerateInterpolator());
		// A pivot 1 px from the left edge makes the text scale toward its left side.
		owner.animText.setPivotX(1.0f);

		// 各控件依次移出屏幕底部
		ObjectAnimator moveOutWheelR = ObjectAnimator.ofFloat(owner.rightWheel, View.Y, owner.rightWheel.getY(),
				AppPaths.longSide).setDuration(300);
		ObjectAnimator moveOutBalance = ObjectAnimator.ofFloat(owner.balanceText, View.Y, owner.balanceText.getY(),
				AppPaths.longSide).setDuration(450);
		ObjectAnimator moveOutGift = ObjectAnimator.ofFloat(owner.rewardText, View.Y, owner.rewardText.getY(),
				AppPaths.longSide).setDuration(500);
		ObjectAnimator moveOutButton = ObjectAnimator.ofFloat(owner.pickButton, View.Y, owner.pickButton.getY(),
				AppPaths.longSide).setDuration(500);

		ObjectAnimator moveOut = ObjectAnimator.ofFloat(owner.rootView, View.Y, owner.rootView.getY(),
				AppPaths.longSide).setDuration(600);
		// The dialog closes when the 600 ms vertical scale ends, which is the same time the
		// background finishes moving out.
		textAnimY.addListener(new DismissAnimListener(this));
		fadeIn.start();
		textAnimX.start();
		textAnimY.start();
		moveOutWheelR.start();
		moveOutBalance.start();
		moveOutGift.start();
		moveOutButton.start();
		moveOut.start();
	}

	@Override
	public final void onAnimationCancel(Animator animator) {}

	@Override
	public final void onAnimationRepeat(Animator animator) {}
}
