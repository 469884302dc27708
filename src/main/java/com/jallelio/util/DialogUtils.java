package com.jallelio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallelio.R;

/**
 * The app's message dialog (layout dialog): a text and an OK button that closes it.
 */
public class DialogUtils {
	public AlertDialog dialog;

	public void dialog(Context context, String content) {
		dialog(context, content, false);
	}

	/**
	 * With finish true, OK also closes the activity that shows the dialog.
	 */
	public void dialog(final Context context, String content, final boolean finish) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		((TextView) view.findViewById(R.id.content_text)).setText(content);
		dialog = new AlertDialog.Builder(context).create();
		view.findViewById(R.id.query_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (finish && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
