/*
 * Row click handler for the rank list: reads the position that getView stores as a tag on the row
 * background, checks it against the adapter's items, and asks the opener to show that user's card.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RankUser;

final class ItemClickListener implements View.OnClickListener {
	private RankAdapter adapter;

	ItemClickListener(RankAdapter engine) {
		this.adapter = engine;
	}

	@Override
	public final void onClick(View v) {
		int tagVal = (Integer) v.getTag(R.string.kk_rank_idx_tag);
		if ((tagVal >= 0) && (tagVal < this.adapter.items.size())) {
			RankUser user = (RankUser) this.adapter.items.get(tagVal);
			if (user != null) {
				int userId = user.getUserId();
				adapter.itemClickListener.openUserCard(userId);
			}
		}
	}
}
