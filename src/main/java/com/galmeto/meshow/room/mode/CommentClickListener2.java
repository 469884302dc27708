/*
 * Click handler that opens its DynamicMessageItem's detail screen without the comment flag, by
 * calling openDetailed(false).
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class CommentClickListener2 implements View.OnClickListener {
    private DynamicMessageItem owner;

    CommentClickListener2(DynamicMessageItem dynamicMessageItem) {
        owner = dynamicMessageItem;
    }

    @Override
    public final void onClick(View v) {
        owner.openDetailed(false);
    }
}
