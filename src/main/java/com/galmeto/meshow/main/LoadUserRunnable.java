package com.galmeto.meshow.main;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * The card's first load: the user's card (10005001), props (10005019) and lucky ids (10005052).
 * The workers answer in any order; the lucky ids join the props grid, and a props answer keeps them.
 */
final class LoadUserRunnable implements Runnable {
	private NameCard card;

	LoadUserRunnable(NameCard namecard) {
		card = namecard;
	}

	public final void run() {
		new CardLoadRunnable(card).run();
		ApiRequest task = HttpTaskManager.getInstance().createCarsTask(card.userId);
		if (task != null) {
			card.taskQueue.addTask(task);
		}
	}
}
