package com.jallelio.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jallelio.app.JalleLioApplication;

/**
 * Base of the app's screens. It keeps the application in mApp, and in historyRootActivity the
 * outermost activity of the last screen made: the frame that hosts it, or the screen itself when
 * it stands alone. The exit dialogs finish that one.
 */
public class RootActivity extends Activity {
	public static Activity historyRootActivity;
	protected JalleLioApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (JalleLioApplication) getApplication();
		Activity root = this;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		historyRootActivity = root;
	}
}
