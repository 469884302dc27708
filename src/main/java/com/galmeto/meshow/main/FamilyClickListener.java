/*
 * Opens the family info activity for the family id held as the clicked view's Integer tag; a view
 * without a tag is ignored.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FamilyClickListener implements View.OnClickListener {
	FamilyClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		if (v.getTag() != null) {
			try {
				// Class.forName looks the activity up by name at run time; if it is absent the
				// error is printed and nothing opens.
				final Intent intent = new Intent(card, Class
						.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
				final Bundle args = new Bundle();
				args.putInt("familyId", (Integer) v.getTag());
				intent.putExtras(args);
				card.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private NameCard card;
}
