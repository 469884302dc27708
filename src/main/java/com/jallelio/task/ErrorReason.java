/*
 * Maps a status code to a localized message for 404, 505 and 600, or to a generic message
 * otherwise, and appends the number; for example, 404 gives its message followed by " Error
 * code:404".
 */
package com.jallelio.task;

import android.content.Context;

import com.jallelio.R;

public class ErrorReason {
	public static final String GetReason(int nCode, Context context) {
		String sError;

		switch (nCode) {
		case 404:
			sError = context.getString(R.string.result_code_404);
			break;

		case 505:
			sError = context.getString(R.string.result_code_505);
			break;
		case 600:
			sError = context.getString(R.string.result_code_600);
			break;
		default:
			sError = context.getString(R.string.result_code_unknow);
			break;
		}

		sError += " Error code:" + nCode;
		return sError;
	}

}
