package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a list loads.
 */
public class AnimProgressBar extends ProgressBar {
    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the endless loading spin. */
    public void setLoadingView() {
        setIndeterminate(true);
    }
}
