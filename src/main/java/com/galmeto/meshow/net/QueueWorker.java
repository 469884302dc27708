package com.galmeto.meshow.net;

import com.galmeto.meshow.model.ApiRequest;

/**
 * Worker thread that takes requests from the owning HttpTaskManager and hands each one to the
 * handler for its type. Several of these can run at once; each decides for itself when to retire.
 */
final class QueueWorker extends Thread { 
	private HttpTaskManager queue; 
	/**
	 * Written only by this thread, inside run(); once set, the loop ends after the current pass.
	 */
	private boolean stopped = false;
	QueueWorker(HttpTaskManager tq){ 
		queue = tq; 
	}
	
	/**
	 * Loops until this worker retires. Handlers run outside queueLock, so two workers can be
	 * inside handlers at the same time. Any exception a handler throws ends this worker, leaving
	 * its task in the queue with state RUNNING.
	 */
	@Override
	public final void run() { 
		while(!stopped) { 

			if("HTTPLoop run,isEmpty=>" + queue.taskQueue.isEmpty() == null);
			
			// set thread priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			// A null result skips both dispatch and the retirement check below, and the loop
			// simply tries again.
			ApiRequest task = queue.takeTask();
			if(task!= null){
				// Marked RUNNING before dispatch, so the state reflects the task being worked on
				// while its handler runs.
				task.setState(ApiRequest.STATE_RUNNING); 
				
				if("getTask===>"+task == null);
				
				// Each case runs the handler of its type, marks the task HANDLED, then removes it
				// from taskQueue. The task stays queued until its handler returns, so the queue
				// size used by the retirement check still counts it while it is in progress.
				switch(task.getType()) {
					case 10001013:
						HttpTaskManager.login(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10001006:
						HttpTaskManager.openPlatformRegister(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10001022:
						HttpTaskManager.sendSms(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10001018:
						HttpTaskManager.bindPhone(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 40000011:
						HttpTaskManager.verifyCode(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 40000010:
						HttpTaskManager.verifyRegisterCode(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10001008:
						HttpTaskManager.updateInfo(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002008:
						HttpTaskManager.searchRoom(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002004:
						HttpTaskManager.getRankList(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002009:
					case 10002010:
						HttpTaskManager.getGiftList(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10003003:
					case 10003004:
						HttpTaskManager.getMyFans(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10003013:
						HttpTaskManager.getUserRankList(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10004003:
						HttpTaskManager.getPhotos(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005001:
						HttpTaskManager.viewNameCard(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005011:
						HttpTaskManager.getShopCars(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005013:
						HttpTaskManager.viewLuckId(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005014:
						HttpTaskManager.getFillPreferential(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005019:
						HttpTaskManager.getMyProps(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005025:
						HttpTaskManager.getStarList(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005033:
						HttpTaskManager.useCoupon(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005046:
						HttpTaskManager.changeLuckId(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005051:
						HttpTaskManager.getOnline(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005052:
						HttpTaskManager.getCars(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10009001:
						HttpTaskManager.getVipPrices(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10007003:
						HttpTaskManager.sendDevicesInfo(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006002:
						HttpTaskManager.getDynamicNews(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006003:
						HttpTaskManager.deleteDynamic(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006004:
						HttpTaskManager.getUserDynamic(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006005:
						HttpTaskManager.commentDynamic(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006007:
						HttpTaskManager.getDynamicCommentList(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006012:
						HttpTaskManager.getUserDynamicById(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006013:
						HttpTaskManager.rewardDynamic(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006014:
						HttpTaskManager.getUserDiscovery(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006015:
						HttpTaskManager.getDynamicRewardsTop(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10006016:
						HttpTaskManager.getRewardsList(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10008003:
						HttpTaskManager.getFamilyRank(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10008005:
						HttpTaskManager.applyQuitFamily(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10008006:
						HttpTaskManager.getUserFamily(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10008007:
						HttpTaskManager.applyJoinFamily(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10008021:
						HttpTaskManager.buyFamilyMedal(queue, task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					// The remaining types need a token: runLoggedInTask runs them, or puts the
					// task back as waiting; then this worker sleeps until a task is added.
					default:
						HttpTaskManager.runLoggedInTask(queue, task);
						if (task.getState() == 0) {
							synchronized (queue.queueLock) {
								try {
									queue.queueLock.wait();
								} catch (InterruptedException e) {
									return;
								}
							}
						}
						break;
				}
				
				// Retirement check, made under queueLock so two workers cannot both read the same
				// counts and retire together. A worker leaves only while others remain and there
				// are fewer queued tasks than workers. Example: with 3 workers and 2 tasks queued,
				// 2 < 3, so this worker retires and 2 remain. With 1 worker, size() > 1 fails, so
				// the last worker never retires here.
				synchronized (queue.queueLock) 
				{ 
					if(queue.workers.size() > 1  &&
							queue.taskQueue.size() < queue.workers.size())
					{ 
						// Removal happens under the same lock that guards the count check, so the
						// next worker to check sees the smaller worker count.
						stopped = true;
						queue.workers.remove(this); // remove self
						
					}
				}

			}

		} 
	} 
}
