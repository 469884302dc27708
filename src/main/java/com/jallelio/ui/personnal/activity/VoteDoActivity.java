/*
 * onCreate only removes the window title and sets no content view, so the activity shows an empty
 * window.
 */
package com.jallelio.ui.personnal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class VoteDoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
