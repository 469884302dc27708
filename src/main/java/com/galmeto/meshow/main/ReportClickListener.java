package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * The More menu's report item: closes the menu and reports the card's user (10003016).
 */
final class ReportClickListener implements View.OnClickListener {
	private NameCard card;

	ReportClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		card.toggleMoreMenu(false);
		ApiRequest task = HttpTaskManager.getInstance().createReportNoPayloadTask(card.userId, 0);
		if (task != null) {
			card.taskQueue.addTask(task);
		}
	}
}
