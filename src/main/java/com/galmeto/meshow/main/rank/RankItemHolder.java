/*
 * Keeps one rank row's views together, so the adapter can find them again when the row is reused.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one rank row.
 */
final class RankItemHolder {
	ImageView avatarView;
	TextView nameView;
	TextView luckIdView;
	ImageView rankLevelView;
	View itemBackground;
	ImageView rankIndexView;
	TextView moneyView;

	RankItemHolder(RankAdapter adapter) {
	}
}
