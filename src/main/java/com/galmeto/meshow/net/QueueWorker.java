/*
 * Runs queued API requests on a background thread. Each pass takes one ApiRequest from the
 * HttpTaskManager, marks it running, and hands it to the HttpTaskManager static handler chosen by
 * its type code. Listed types are then marked handled and dropped from manager.taskQueue. Any
 * other type goes through runLoggedInTask and may leave the worker waiting on manager.queueLock.
 * The worker shares taskQueue, workers and queueLock with the manager, and after each task it may
 * retire itself from manager.workers when the queue holds fewer tasks than there are workers.
 */
package com.galmeto.meshow.net;

import com.galmeto.meshow.model.ApiRequest;

/**
 * One of possibly several threads listed in manager.workers; the pool shrinks only through the
 * retirement check at the end of each pass that got a task.
 */
final class QueueWorker extends Thread { 
	/**
	 * Source of tasks and owner of the shared queue, lock and worker list; every handler receives
	 * it as its first argument.
	 */
	private HttpTaskManager manager; 
	/**
	 * Set only by this thread when it retires; once it is true the while loop ends after the
	 * current pass, and nothing here resets it.
	 */
	private boolean stopped = false;
	QueueWorker(HttpTaskManager manager){ 
		this.manager = manager; 
	}
	
	@Override
	public final void run() { 
		// Each pass handles at most one task; the loop exits only by retirement or by an interrupt
		// during the wait in the default case.
		while(!stopped) { 

			if("HTTPLoop run,isEmpty=>" + manager.taskQueue.isEmpty() == null);
			
			// set thread priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			// A null result skips both dispatch and the retirement check, and the loop simply
			// tries again.
			ApiRequest task = manager.takeTask();
			if(task!= null){
				// The state is set before dispatch, so anything inspecting the task sees it as
				// running while its handler is in progress.
				task.setState(ApiRequest.STATE_RUNNING); 
				
				if("getTask===>"+task == null);
				
				// Each case runs the handler of its type, marks the task HANDLED, then removes it
				// from taskQueue. The task stays queued until its handler returns, so the queue
				// size used by the retirement check still counts it while it is in progress.
				switch(task.getType()) {
					case 10001013:
						HttpTaskManager.login(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10001006:
						HttpTaskManager.openPlatformRegister(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10001022:
						HttpTaskManager.sendSms(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10001018:
						HttpTaskManager.bindPhone(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 40000011:
						HttpTaskManager.verifyCode(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 40000010:
						HttpTaskManager.verifyRegisterCode(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10001008:
						HttpTaskManager.updateInfo(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10002008:
						HttpTaskManager.searchRoom(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10002004:
						HttpTaskManager.getRankList(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					// Both type codes go to getGiftList; the whole task is passed, so its type
					// stays available to the handler.
					case 10002009:
					case 10002010:
						HttpTaskManager.getGiftList(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					// As above, both codes here share one handler, getMyFans.
					case 10003003:
					case 10003004:
						HttpTaskManager.getMyFans(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10003013:
						HttpTaskManager.getUserRankList(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10004003:
						HttpTaskManager.getPhotos(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005001:
						HttpTaskManager.viewNameCard(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005011:
						HttpTaskManager.getShopCars(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005013:
						HttpTaskManager.viewLuckId(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005014:
						HttpTaskManager.getFillPreferential(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005019:
						HttpTaskManager.getMyProps(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005025:
						HttpTaskManager.getStarList(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005033:
						HttpTaskManager.useCoupon(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005046:
						HttpTaskManager.changeLuckId(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005051:
						HttpTaskManager.getOnline(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10005052:
						HttpTaskManager.getCars(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10009001:
						HttpTaskManager.getVipPrices(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10007003:
						HttpTaskManager.sendDevicesInfo(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006002:
						HttpTaskManager.getDynamicNews(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006003:
						HttpTaskManager.deleteDynamic(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006004:
						HttpTaskManager.getUserDynamic(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006005:
						HttpTaskManager.commentDynamic(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006007:
						HttpTaskManager.getDynamicCommentList(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006012:
						HttpTaskManager.getUserDynamicById(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006013:
						HttpTaskManager.rewardDynamic(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006014:
						HttpTaskManager.getUserDiscovery(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006015:
						HttpTaskManager.getDynamicRewardsTop(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10006016:
						HttpTaskManager.getRewardsList(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10008003:
						HttpTaskManager.getFamilyRank(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10008005:
						HttpTaskManager.applyQuitFamily(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10008006:
						HttpTaskManager.getUserFamily(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10008007:
						HttpTaskManager.applyJoinFamily(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					case 10008021:
						HttpTaskManager.buyFamilyMedal(manager, task);
						task.setState(ApiRequest.STATE_HANDLED);
						manager.taskQueue.remove(task);
						break;
					// The remaining types need a token: runLoggedInTask runs them, or puts the
					// task back as waiting; then this worker sleeps until a task is added.
					default:
						// Unlike the listed cases, this branch neither marks the task handled nor
						// removes it from taskQueue; the state that runLoggedInTask leaves decides
						// what follows.
						HttpTaskManager.runLoggedInTask(manager, task);
						// State 0 is the value this check treats as waiting; any other state skips
						// the wait and goes straight to the retirement check.
						if (task.getState() == 0) {
							synchronized (manager.queueLock) {
								try {
									// wait releases queueLock while blocked, so other threads can
									// take the lock to add tasks and notify; the worker resumes
									// after such a notify on queueLock.
									manager.queueLock.wait();
								} catch (InterruptedException e) {
									// An interrupt ends run at once and skips the retirement
									// block, so this thread is not removed from manager.workers
									// here.
									return;
								}
							}
						}
						break;
				}
				
				// Both the size check and the removal run under queueLock, so two workers cannot
				// act on the same counts together. With 2 workers and an empty queue, the first
				// sees 0 < 2 and leaves, and the second then sees a pool of 1 and stays.
				synchronized (manager.queueLock) 
				{ 
					// Retires only when another worker remains and the queue is smaller than the
					// pool. With 3 workers and 2 queued tasks, 2 < 3, so this one leaves; a lone
					// worker never retires.
					if(manager.workers.size() > 1  &&
							manager.taskQueue.size() < manager.workers.size())
					{ 
						stopped = true;
						// Together with stopped, this removal ends the thread after this pass, and
						// the next worker to run this block sees the reduced count.
						manager.workers.remove(this); // remove self
						
					}
				}

			}

		} 
	} 
}
