package com.galmeto.meshow.room;

import android.view.View;

/**
 * Told of a click on a member's picture in the member list.
 */
public interface MemberIconClickListener extends View.OnClickListener {
}
