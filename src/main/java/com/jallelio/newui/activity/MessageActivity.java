/*
 * Title-less screen that loads the comment-content layout, then in initView builds a progress bar
 * with wrap-content layout parameters and creates a progress dialog.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.jallelio.R;

public class MessageActivity extends Activity {
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before setContentView, as Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_item_comment_content);
		initView();
	}

	private void initView() {
		showProgress();
		new ProgressDialog(this);
	}

	private void showProgress() {
		progressBar = new ProgressBar(this);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
	}

}
