/*
 * Centered loading dialog with an animated image and a text line, which a touch outside does not
 * cancel. create() builds a new dialog and keeps it in a static field, and the static
 * setLoadingText() and the focus callback both act on that most recent instance. create() must
 * therefore run before setLoadingText().
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;

public final class LauncherDialog extends Dialog {

	/**
	 * Replaced on every create(), so older dialogs are no longer reachable through it.
	 */
	private static LauncherDialog instance = null;

	private LauncherDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LauncherDialog create(Context context) {
		instance = new LauncherDialog(context, R.style.Theme_KKDialog);
		instance.setCanceledOnTouchOutside(false);
		instance.setContentView(R.layout.kk_room_launcher_dialog);
		WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both gaining and losing focus; AnimationDrawable.start() has no effect while the
		// animation is already running. The cast requires the image's drawable to be an
		// AnimationDrawable.
		if (null != instance) {
			ImageView loadingView = (ImageView) instance.findViewById(R.id.loadingImageView);
			AnimationDrawable anim = (AnimationDrawable) loadingView
					.getDrawable();
			anim.start();
		}
	}

	/**
	 * text is a String and is shown as the text unchanged.
	 */
	public static LauncherDialog setLoadingText(String text) {
		// Throws NullPointerException if create() has not run yet; a layout without the text view
		// is silently skipped.
		TextView textView = (TextView) instance
				.findViewById(R.id.tv_launcher_loading);
		if (textView != null) {
			textView.setText(text);
		}

		return instance;
	}
}
