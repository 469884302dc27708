package com.jallelio.util;

import android.os.StrictMode;

/**
 * The screens call the server on their own thread; from Android 3 on, StrictMode would stop
 * that, so this lets the thread policy permit it.
 */
public class CheckSystem {
	public static void checkSystemVersion() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
