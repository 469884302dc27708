package com.galmeto.meshow.net;

import com.galmeto.meshow.request.ApiRequest;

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
				
				// Nearly every case follows the same order: run the handler, mark the task
				// HANDLED, then remove it from taskQueue. The task stays queued until its handler
				// returns, so the queue size used by the retirement check still counts it while it
				// is in progress. A new type needs its own case here; otherwise it reaches
				// default.
				switch(task.getType()) {
					case 4001: 
						queue.onGetChatServerMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						// A reference argument never matches remove(int), so this cast selects the
						// same remove(Object) overload as the uncast calls in the other cases.
						queue.taskQueue.remove((Object)task);
						break; 
					case 40000007: 
						queue.onGetCourseInfoMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
					case 10001022: 
						queue.onGetCourseMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
					case 10001018: 
						queue.onGetGiftCloundListMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
                    case 10001002: 
                        queue.onGetAccountMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10001006:
                        queue.onGetTerminalsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10001008: 
                        queue.onGetStarMotoMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10001011: 
                        queue.onGetSavePortraitMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10001013: 
                        queue.onGetPortraitMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break; 
                    // Shares its handler with 10001013; both codes reach onGetPortraitMsg.
                    case 21212121: 
                        queue.onGetPortraitMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break; 
                    case 10002001:
                        queue.onRequest10002001Msg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002002:
                        queue.onRequest10002002Msg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
					case 10002004: 
						queue.onGetCategoriesMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
					case 10002006: 
						queue.onGetChannelListMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002008: 
						queue.onGetSubscribeMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002009 : 
						queue.onGetAddSubscribeMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
					// Shares its handler with 10002009; both codes reach onGetAddSubscribeMsg.
					case 10002010: 
						queue.onGetAddSubscribeMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
					case 10002017:
						queue.onRequest10002017Msg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002024: 
						queue.onGetFavoriteTagMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;

					case 10002027: 
						queue.onGetFollowsMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10002025: 
						queue.onGetReportsMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
                    case 10002026: 
                        queue.onGetSubscribesMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break; 
                    case 10002022:
                        queue.onGetModelTag1Msg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
					// 10003003 falls through, so both codes reach onGetGiftMsg.
					case 10003003: 
					case 10003004: 
						queue.onGetGiftMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10003013: 
						queue.onGetGiftStageListMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break; 
                    case 10003012: 
                        queue.onGetInfoMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10003015: 
                        queue.onGetPrivateChatMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
					case 10004003: 
						queue.onGetTagListMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005001: 
						queue.onGetGuideLoginMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
					case 10005025:
						queue.onGetTimestampMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;

                    case 10005052:
                        queue.onGetRecordListMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10005020:
                        queue.addMessageToRecordQueue(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10005011:
                    	queue.onSendHongBaoBroadMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10005021:	
                    	queue.onRequest10005021Msg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;	
                    case 10005019: 
                        queue.sendAccountSetBroadcastMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10005022:
                        queue.sendPrivateBroadMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10005033: 
                        queue.onGetBlackListMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10009001: 
                        queue.onPingMobileHaoMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;

                    case 10005035:
                    	queue.onUpdateLatestAudiosMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                   
                    case 10008001:
                        queue.onSearchShowsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008002:
                        queue.onDislikeMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008003:
                        queue.onAccountManSubmitMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008004:
                        queue.onAccountOutOfGoldMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008005:
                        queue.onAccountUpTo20Msg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008006:
                        queue.onAccountFirstSetMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008007:
                        queue.onAccountSetMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10008021:
                        queue.onAccountSetOpMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10005042: 
                        // this task stays in the queue
                        queue.onGetShowConstraintMsg(task);
                        // It is marked HANDLED but never removed, so it keeps counting toward
                        // taskQueue.size() in the retirement check below.
                        task.setState(ApiRequest.STATE_HANDLED);
                        break;
                    case 10006002:
                    	queue.onModifyAddressMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break; 
                    case 10006003:
                    	queue.onAddOrderMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break; 
                    case 10006004:
                    	queue.onDeleteMobileGoodsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break; 
                    case 10006005:
                    	queue.onGetForwardAddresslistMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006007:
                    	queue.onGetOrderStatusMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006012:
                    	queue.onGetMobileGoodsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006013:
                    	queue.onGetOrderListMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006014:
                    	queue.onInsertMobileGoodsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006015:
                    	queue.onSetMobileGoodsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006016:
                    	queue.onAutoMobileGoodsStoresMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006101:
                    	queue.onGetXunfeiVoippwdMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006102:
                    	queue.onGetXunfeiAlertMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006103:
                    	// The third parameter must be a decimal int string. If it is null or not a
                    	// number, parseInt throws NumberFormatException, which escapes run() and
                    	// ends this worker before the task is marked or removed.
                    	queue.onGetCheckBindMsg(task, task.getFirstParam(), task.getSecondParam(), Integer.parseInt(task.getThirdParam()));
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10006104:
                    	queue.onGetLocalNumberMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10005046:
                    	queue.onGetTabsMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10005014:
                    	queue.onSetPlatformCourseMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10005013:
                    	queue.onVerificationCheckMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10005026:
                    	queue.onUpdateShowMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10007003:
                    	queue.onGetShowLoginMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10007002:
                    	queue.onGetGoodTalksMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10007006:
                    	queue.onSkipAlipayMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10005051:
                    	queue.onGetFeedbacksMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 40000011:
                    	queue.onGetLiveTagFavMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10002028:
                    	queue.onMergeMsg(task);
                    	task.setState(ApiRequest.STATE_HANDLED);
                    	queue.taskQueue.remove(task);
                    	break;
                    case 10002029:
                        queue.onGetFollowFollowsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002030:
                        queue.onGetFollowReportsMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002031:
                        queue.onGetFollowSubscribesMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002032:
                        queue.onGetFollowChannelsListMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002033:
                        queue.onGetLocalChannelsListMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002034:
                        queue.onGetNoticesMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002035:
                        queue.onGetLocalCategoryMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002036:
                        queue.onGetLocalSubscribeMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
                    case 10002037:
                        queue.onGetMagicalCategoriesMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
					case 40000010: 
						queue.onGetLiveTagMsg(task);
						task.setState(ApiRequest.STATE_HANDLED);
						queue.taskQueue.remove(task);
						break;
                    case 40000013: 
                        queue.onGetVodServersMsg(task);
                        task.setState(ApiRequest.STATE_HANDLED);
                        queue.taskQueue.remove(task);
                        break;
					// Unknown types are neither marked HANDLED nor removed here; onTaskFailed
					// decides what happens to the task.
					default: 
						queue.onTaskFailed(task);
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
