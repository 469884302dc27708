/*
 * Click handler that opens its DynamicMessageItem's detail screen with the comment flag set, by
 * calling openDetailed(true).
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class DetailClickListener2 implements View.OnClickListener {
    private DynamicMessageItem owner;

    DetailClickListener2(DynamicMessageItem dynamicMessageItem) {
        owner = dynamicMessageItem;
    }

    @Override
    public final void onClick(View v) {
        owner.openDetailed(true);
    }
}
