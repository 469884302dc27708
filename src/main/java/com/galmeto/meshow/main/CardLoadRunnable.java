/*
 * Queues two requests for card.userId on the card's task queue, the name-card request first and
 * then the props request, skipping any that HttpTaskManager returns as null.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

final class CardLoadRunnable implements Runnable {
	CardLoadRunnable(NameCard namecard) {
		card = namecard;
	}

	public final void run() {
		ApiRequest task;
		task = HttpTaskManager.getInstance().createNameCardTask(card.userId);
		if (task != null) {
			card.taskQueue.addTask(task);
		}
		task = HttpTaskManager.getInstance().createMyPropsTask(card.userId);
		if (task != null) {
			card.taskQueue.addTask(task);
		}
	}

	private NameCard card;
}
