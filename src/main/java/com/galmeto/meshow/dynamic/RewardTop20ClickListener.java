/*
 * Opens the reward ranking screen, passing the current dynamic as a Serializable extra under the
 * key userDynamic.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RewardTop20ClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	RewardTop20ClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, RewardTop20Activity.class);
		Bundle b = new Bundle();
		b.putSerializable("userDynamic", this.activity.userDynamic);
		intent.putExtras(b);
		this.activity.startActivity(intent);
	}
}
