/*
 * Shows a user's fans or the users that user follows, and feeds the server replies into a
 * FansAdapter. Several of these activities can be stacked, so the statics hold the values of the
 * one on screen. onCreate and onResume copy this instance's list type, user id, task queue and
 * adapter into them, and onMessage acts only while the static adapter is this instance's. onCreate
 * requests page 1, and each successful reply sets the page count and appends the users it carries.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.util.image.CachedImageLoader;

import java.util.ArrayList;

/**
 * A user's fans ("functionTag" 10003004) or the users he follows (10003003), "userid", 20 a page
 * (FansAdapter asks for the next ones at the list's foot). A row opens that user's card. The
 * statics are the list that is open now, which FansAdapter reads.
 */
public class FansOrFollows extends Activity implements MessageListener {
	static CachedImageLoader imageLoader;
	static int luckIdColor = Color.parseColor("#e67200");
	static int listType;
	static int userId;
	static TaskBuffer taskQueue;
	private static FansAdapter adapter;
	private String listenerKey;
	private int ownListType;
	private int ownUserId;
	private TaskBuffer ownTaskQueue;
	private FansAdapter ownAdapter;

	static void initImageLoader(Context context) {
		// The loader is made once and shared by every instance; later calls keep the first
		// context.
		if (imageLoader == null) {
			imageLoader = new CachedImageLoader(context, (int) (40 * AppPaths.density));
		}
	}

	static void setAdapter(FansAdapter fansAdapter) {
		adapter = fansAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra the list shows fans.
		listType = getIntent().getIntExtra("functionTag", 10003004);
		userId = getIntent().getIntExtra("userid", 0);
		taskQueue = new TaskBuffer();
		// The instance copies are kept so onResume can restore the statics after another instance
		// has overwritten them.
		ownListType = listType;
		ownUserId = userId;
		ownTaskQueue = taskQueue;
		listenerKey = SessionManager.getInstance().addListener(this);

		ListView list = new ListView(this);
		final FansAdapter fansAdapter = new FansAdapter(this);
		setAdapter(fansAdapter);
		ownAdapter = fansAdapter;
		list.setAdapter(fansAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row whose getUserId gives -1 opens nothing.
				int uid = fansAdapter.getUserId(position);
				if (uid != -1) {
					startActivity(new Intent(FansOrFollows.this, NameCard.class).putExtra("userid", uid));
				}
			}
		});
		setContentView(list);

		// Any type other than 10003003 requests fans; both start at page 1.
		ApiRequest task = listType == 10003003 ? HttpTaskManager.getInstance().createFollowTask(userId, 1, false)
				: HttpTaskManager.getInstance().createFansTask(userId, 1);
		taskQueue.addTask(task);
	}

	@Override
	protected void onResume() {
		super.onResume();
		listType = ownListType;
		userId = ownUserId;
		taskQueue = ownTaskQueue;
		setAdapter(ownAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().removeListener(listenerKey);
		ownTaskQueue.flush();
		// The adapter is released only if it is still the static one; otherwise another instance
		// is using the static slot.
		if (adapter == ownAdapter) {
			ownAdapter.release();
		}
	}

	@Override
	public void onMessage(MeshowMessage message) {
		// A reply must match the list type on screen and arrive while this instance's adapter is
		// the static one, so instances that are not on screen ignore it.
		if (message.type != listType || adapter != ownAdapter) {
			return;
		}
		if (message.rc == 0) {
			// Rounds up to pages of 20: an arg of 45 gives (45 + 19) / 20 = 3 pages, 40 gives 2,
			// and 0 gives 0.
			adapter.setMaxPage((message.arg + 19) / 20);
			adapter.appendFans((ArrayList) message.data);
		} else {
			// On failure the adapter is still told that loading ended, before the error toast.
			adapter.onLoadFinished();
			AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(message.rc)));
		}
	}
}
