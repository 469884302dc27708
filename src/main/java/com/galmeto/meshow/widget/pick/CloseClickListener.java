/*
 * Click handler that closes the owning PickDialog's dialog; show() attaches it to the close view.
 */
package com.galmeto.meshow.widget.pick;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private PickDialog owner;

	CloseClickListener(PickDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
	}
}
