/*
 * An activity that adds nothing to the base onCreate.
 */
package com.jallelio.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class MoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
