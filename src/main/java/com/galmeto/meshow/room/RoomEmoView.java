/*
 * Grid for picking emoticons that builds its adapter and item click listener on the first show,
 * and posts message 1 to an EmoVisibilityHandler 200 ms after each show. release undoes these
 * steps.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.GridView;

/** 房间内表情选择视图 */
public class RoomEmoView extends GridView {
	
	private Context context;
	EmoAdapter adapter;
	EmoSelectListener clickListener;
	private Handler handler;

	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new EmoVisibilityHandler(this);
	}
	
	public void setEmoClickListener(EmoSelectListener listener) {
		clickListener = listener;
	}

	public final void show() {
		if(adapter == null) {
			adapter = new EmoAdapter(this, context);
			setAdapter(adapter);
			setOnItemClickListener(new EmoItemClickListener(this));
		}
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 200L);
	}
	
	public final void hide() {
		setVisibility(GONE);
	}
	
	/**
	 * Removes pending handler messages so none arrive after release, then recycles the adapter and
	 * detaches it from the grid.
	 */
	public final void release() {
		clickListener = null;
		handler.removeMessages(0);
		handler.removeMessages(1);
		if(adapter != null) {
			adapter.recycle();
		}
		setAdapter(null);
	}

}
