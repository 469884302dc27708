/*
 * Builds each row afresh as a vertical LinearLayout of TextViews and ignores convertView. Each row
 * and each of its views carries the row's position as its tag, which the screen's listeners read
 * back. addPage and reset keep pageCount in step with the shared data list.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.util.AppUtils;

import java.util.List;

/**
 * One user's posts, a row each: the author, the text, the time, and the comment, reward and more
 * buttons. Each view of a row carries the row's position as its tag, so the listeners find the
 * post. Pages of posts are added as they arrive.
 */
final class DynamicListAdapter extends BaseAdapter {
	private UserDynamicList activity;
	private UserProfile user;
	/**
	 * The caller's list itself; getData hands it out, so DeleteItemListener removes posts from
	 * this same list.
	 */
	private List data;
	private DynamicDataManager dataManager;
	/**
	 * Counts addPage calls. DynamicListHandler copies this into pageIndex, and the next request
	 * asks for pageIndex + 1.
	 */
	private int pageCount;
	/**
	 * The position of the last row built, updated by every getView.
	 */
	private int lastPosition;
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;
	private View.OnClickListener avatarClickListener;
	private View.OnClickListener commentClickListener;
	private View.OnClickListener rewardClickListener;
	private View.OnClickListener moreClickListener;

	DynamicListAdapter(UserDynamicList activity, UserProfile user, List data, DynamicDataManager dataManager) {
		this.activity = activity;
		this.user = user;
		this.data = data;
		this.dataManager = dataManager;
	}

	void setOnItemClickListener(View.OnClickListener l) {
		itemClickListener = l;
	}

	void setOnItemLongClickListener(View.OnLongClickListener l) {
		itemLongClickListener = l;
	}

	void setOnAvatarClickListener(View.OnClickListener l) {
		avatarClickListener = l;
	}

	void setOnCommentClickListener(View.OnClickListener l) {
		commentClickListener = l;
	}

	void setOnRewardClickListener(View.OnClickListener l) {
		rewardClickListener = l;
	}

	void setOnMoreClickListener(View.OnClickListener l) {
		moreClickListener = l;
	}

	/** The pages loaded so far. */
	int getPageCount() {
		return pageCount;
	}

	/** A page of posts arrived. */
	void addPage(List page) {
		data.addAll(page);
		pageCount++;
		notifyDataSetChanged();
	}

	void reset() {
		data.clear();
		pageCount = 0;
		notifyDataSetChanged();
	}

	int getLastPosition() {
		return lastPosition;
	}

	List getData() {
		return data;
	}

	void refresh() {
		notifyDataSetChanged();
	}

	void release() {
		data.clear();
	}

	/**
	 * getView uses dataManager, so no row may be built after this.
	 */
	void destroy() {
		activity = null;
		dataManager = null;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private TextView text(LinearLayout row, View.OnClickListener l, int position) {
		TextView view = new TextView(row.getContext());
		view.setTag(position);
		// A null listener leaves the view without a click listener.
		if (l != null) {
			view.setOnClickListener(l);
		}
		row.addView(view);
		return view;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UserDynamic item = (UserDynamic) data.get(position);
		lastPosition = position;
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		row.setTag(position);
		// Row clicks reach the listeners with the row's tag; a null listener clears them.
		row.setOnClickListener(itemClickListener);
		row.setOnLongClickListener(itemLongClickListener);
		// The author shown is the list's user rather than anything from the post.
		text(row, avatarClickListener, position).setText(user.getNickName());
		// emoticons 30dp high, as DynamicTextBinder draws them
		text(row, null, position).setText(dataManager.parseText((int) (30 * AppPaths.density), item.getContent()));
		text(row, null, position).setText(AppUtils.formatDynamicTime(row.getContext(), item.getPublishTime()));
		// The counts come from the post; a reward reply updates rewardCount and refreshes, which
		// redraws this text.
		text(row, commentClickListener, position).setText("\u2709 " + item.getCommentCount());
		text(row, rewardClickListener, position).setText("\u2665 " + item.getRewardCount());
		text(row, moreClickListener, position).setText("\u22ef");
		return row;
	}
}
