package com.jallelio.core;

import android.os.Bundle;

/**
 * Dialog result listener
 */
public interface DialogResultListener {

    /**
     * Called when dialog result is triggered
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onDialogResult(int requestCode, int resultCode, Bundle data);
}
