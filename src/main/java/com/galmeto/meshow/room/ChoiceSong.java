/*
 * Builds its screen in code: a cancel button, a progress spinner, a hidden tip text and the song
 * list. It then installs a ChoiceSongHandler as the current ChatRoom's listListener and sends the
 * status request on the room's socket. When the handler calls loadSongList, the room's songList is
 * shown by name and the spinner is hidden. onDestroy removes the handler only if it is still the
 * one installed.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.SongItem;

import java.util.ArrayList;

/**
 * The anchor's songs, from the room's socket (10010216); a tap asks to request the song
 * (10010219, SendTextClickListener), which costs coins.
 */
public class ChoiceSong extends Activity implements AdapterView.OnItemClickListener {
	static final String TAG = ChoiceSong.class.getSimpleName();

	ListView contentView;
	ProgressBar loadingView;
	TextView tipView;
	/**
	 * Empty until loadSongList runs. After that, it is the room's own list object, and onItemClick
	 * indexes it by row position.
	 */
	private ArrayList songs = new ArrayList();
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText(R.string.kk_cancel);
		close.setOnClickListener(new ChoiceSongCloseListener(this));
		root.addView(close);
		loadingView = new ProgressBar(this);
		root.addView(loadingView);
		tipView = new TextView(this);
		tipView.setVisibility(View.GONE);
		root.addView(tipView);
		contentView = new ListView(this);
		contentView.setOnItemClickListener(this);
		root.addView(contentView);
		setContentView(root);
		// The handler is installed before the request is sent, so it is in place when the reply
		// arrives. The cast assumes ChatRoom.currentActivity is a ChatRoom at this point.
		handler = new ChoiceSongHandler(this);
		ChatRoom room = (ChatRoom) ChatRoom.currentActivity;
		room.listListener = handler;
		room.getSocketManager().send(ApiRequests.buildStatusJson());
	}

	@Override
	protected void onDestroy() {
		// The room may have moved on, or another listener may have replaced this one. Only our own
		// handler is cleared.
		if (ChatRoom.currentActivity instanceof ChatRoom
				&& ((ChatRoom) ChatRoom.currentActivity).listListener == handler) {
			((ChatRoom) ChatRoom.currentActivity).listListener = null;
		}
		// Drops queued messages so none reach this finished activity's views.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Shows the songs the room got. */
	final void loadSongList() {
		songs = ((ChatRoom) ChatRoom.currentActivity).songList;
		ArrayList names = new ArrayList();
		// Names are added in list order, so adapter position N is songs.get(N) in onItemClick.
		for (Object song : songs) {
			names.add(((SongItem) song).name);
		}
		contentView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SongItem song = (SongItem) songs.get(position);
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(song.name)
				.setPositiveButton(R.string.kk_ok, new SendTextClickListener(null, song.id))
				.setNegativeButton(R.string.kk_cancel, null).show();
	}
}
