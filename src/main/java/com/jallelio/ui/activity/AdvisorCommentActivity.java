/*
 * Activity that only removes the title bar and sets no content view, so its window has no layout.
 */
package com.jallelio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AdvisorCommentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
