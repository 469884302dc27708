/*
 * Activity whose onCreate only calls the superclass and sets no layout.
 */
package com.jallelio.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**节目列表页面*/
public class ProgramListActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
