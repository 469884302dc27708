package com.galmeto.meshow.util;

import android.app.AlertDialog;
import android.content.Context;

import com.galmeto.meshow.R;

/**
 * Tells a user whose account can't pay yet (login type 0) that he has too few coins, naming his
 * account; an OK button closes it. The int is the dialog's kind (-1: not enough money).
 */
public class PromptDialog extends AlertDialog {
	public PromptDialog(Context context, int kind, String account) {
		super(context);
		setTitle(R.string.app_name);
		setMessage(context.getString(R.string.kk_not_enough_money) + (account == null ? "" : "\n" + account));
		setButton(BUTTON_POSITIVE, context.getString(R.string.kk_ok), (OnClickListener) null);
	}
}
