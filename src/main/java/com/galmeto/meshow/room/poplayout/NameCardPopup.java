package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * The panel a PopLayer shows over a post or a chat line, at the bottom of the screen; its owner
 * adds what it offers.
 */
public class NameCardPopup extends LinearLayout {
    public NameCardPopup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }
}
