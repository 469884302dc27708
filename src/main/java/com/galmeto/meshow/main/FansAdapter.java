/*
 * Backs a paged list of RankUser rows with a footer row that shows loading, failure or no-network
 * state while pages remain. appendFans adds a page, advances pageIndex and recomputes count.
 * Binding the footer in getView calls loadNextPage, which queues the request for pageIndex + 1 on
 * FansOrFollows.taskQueue. The loading and loadFailed flags, which LoadMoreClickListener also
 * sets, stop repeated binds from sending duplicate requests and drive retries.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

import java.util.ArrayList;

/**
 * 粉丝/关注列表适配器
 */
public final class FansAdapter extends BaseAdapter {
	/** 上下文对象 */
	private Context context;
	/** 列表记录数 */
	private int count;
	/** 粉丝/关注集合 */
	private ArrayList fans;
	/** 当前加载的页数 */
	private int pageIndex = 0;
	/** 总页数 */
	private int maxPage;
	/** 分页布局相关 */
	protected boolean loading;
	/**
	 * Set when a page comes back null or empty; getView then shows the failure text and retries on
	 * a later footer bind.
	 */
	private boolean loadFailed;

	/**
	 * count starts at 0, so no footer is drawn and the adapter never requests the first page
	 * itself.
	 */
	public FansAdapter(Context context) {
		this.context = context;
		fans = new ArrayList();
		FansOrFollows.initImageLoader(this.context);
	}

	/**
	 * True only for the footer slot while pages remain; e.g. 20 users at pageIndex 1 of 3 makes
	 * position 20 the footer.
	 */
	protected final boolean isLoadMorePosition(int position) {
		return pageIndex < maxPage && position == fans.size();
	}

	protected final int getUserId(int position) {
		return position >= 0 && position < fans.size() ? ((RankUser) fans.get(position)).getUserId() : -1;
	}

	public final void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}

	final boolean isLoading() {
		return loading;
	}

	final int getPageIndex() {
		return pageIndex;
	}

	protected final void appendFans(ArrayList fans2Append) {
		// A null or empty page counts as a failure and leaves pageIndex unchanged, so the retry
		// asks for the same page again.
		if (fans2Append != null && fans2Append.size() != 0) {
			this.fans.addAll(fans2Append);
			pageIndex++;
			new StringBuilder("pageIdx=").append(pageIndex).append(",maxPage=").append(maxPage);

			// Count includes the footer only while pages remain: with maxPage 3, 20 users after
			// page 1 gives 21, and 60 users after page 3 gives 60.
			if (pageIndex >= maxPage) {
				count = this.fans.size();
			} else {
				count = this.fans.size() + 1;
			}

			new StringBuilder("mCount=").append(count).append(",mFans.size=").append(this.fans.size());
		} else {
			loadFailed = true;
		}

		loading = false;
		notifyDataSetChanged();
	}

	final void onLoadFinished() {
		loading = false;
		notifyDataSetChanged();
	}

	/**
	 * Resets paging without notifying the list, so a refresh call is needed before the list
	 * redraws.
	 */
	final void clear() {
		if (fans != null) {
			fans.clear();
		}
		count = 0;
		maxPage = 0;
		pageIndex = 0;
		loading = false;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Rows are read through getUserId; this method returns null and getItemId returns 0 for every
	 * position.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.kk_my_fans_item, null);
			ViewHolder holder = new ViewHolder(this);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.levelBadge = (ImageView) view.findViewById(R.id.a_lv);
			holder.arrow = (ImageView) view.findViewById(R.id.item_arrow);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.richBadge = (ImageView) view.findViewById(R.id.r_lv);
			holder.loadMoreLayout = view.findViewById(R.id.loading_more_layout);
			holder.luckId = (TextView) view.findViewById(R.id.luck_id);
			holder.loadMoreLayout.setOnClickListener(new LoadMoreClickListener(this));
			holder.loadMoreInfo = (TextView) view.findViewById(R.id.loading_more_info);
			holder.loadMoreProgress = (ProgressBar) view.findViewById(R.id.loading_more_progress);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// Recycled views may come from user rows, so the footer branch hides every user view and
		// the other branch shows them again.
		if (position >= fans.size()) {
			holder.levelBadge.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
			holder.richBadge.setVisibility(View.GONE);
			holder.loadMoreLayout.setVisibility(View.VISIBLE);
			holder.loadMoreInfo.setVisibility(View.VISIBLE);
			// The first bind after a failure still has the spinner visible, so it shows the
			// failure text and hides the spinner; a later bind, for example after a footer tap,
			// finds it hidden and retries if a network is present.
			if (loadFailed) {
				if (holder.loadMoreProgress.getVisibility() == View.VISIBLE) {
					holder.loadMoreProgress.setVisibility(View.GONE);
					holder.loadMoreInfo.setText(R.string.kk_load_failed);
				} else if (AppUtils.getNetworkType(context) > 0) {
					loadFailed = false;
					loading = true;
					holder.loadMoreProgress.setVisibility(View.VISIBLE);
					holder.loadMoreInfo.setText(R.string.kk_loading);
					loadNextPage();
				} else {
					holder.loadMoreProgress.setVisibility(View.GONE);
					holder.loadMoreInfo.setText(R.string.kk_error_no_network);
				}
			} else if (loading) {
				holder.loadMoreProgress.setVisibility(View.VISIBLE);
				holder.loadMoreInfo.setText(R.string.kk_loading);
			} else if (AppUtils.getNetworkType(context) > 0) {
				holder.loadMoreProgress.setVisibility(View.VISIBLE);
				holder.loadMoreInfo.setText(R.string.kk_loading);
				loading = true;
				loadNextPage();
			} else {
				holder.loadMoreProgress.setVisibility(View.GONE);
				holder.loadMoreInfo.setText(R.string.kk_error_no_network);
			}
		} else {
			holder.loadMoreLayout.setVisibility(View.GONE);
			holder.levelBadge.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.richBadge.setVisibility(View.VISIBLE);
			RankUser user = (RankUser) fans.get(position);
			holder.name.setText(user.getNickname());
			int levelRes = AppUtils.getActorNameIconRes(user.getActorLevel());
			// -1 means no badge; INVISIBLE keeps the badge's layout space in the row.
			if (levelRes != -1) {
				holder.levelBadge.setVisibility(View.VISIBLE);
				holder.levelBadge.setImageResource(levelRes);
			} else {
				holder.levelBadge.setVisibility(View.INVISIBLE);
			}
			levelRes = AppUtils.getLevelIconRes(user.getRichLevel());
			if (levelRes != -1) {
				holder.richBadge.setVisibility(View.VISIBLE);
				holder.richBadge.setImageResource(levelRes);
			} else {
				holder.richBadge.setVisibility(View.INVISIBLE);
			}
			int defaultAvatar = 0;
			if (user.getGender() == 1) {
				defaultAvatar = R.drawable.kk_default_avatar_small_men;
			} else {
				defaultAvatar = R.drawable.kk_default_avatar_small_women;
			}
			String photoUrl = user.getPortraitUrl();
			// The shared loader may have been cleared, so it is rebuilt on demand.
			if (FansOrFollows.imageLoader == null) {
				FansOrFollows.initImageLoader(context);
			}
			// When a URL is present, the default avatar sits as the background while the loader
			// fills in the image.
			if (TextUtils.isEmpty(photoUrl)) {
				holder.avatar.setImageResource(defaultAvatar);
			} else {
				holder.avatar.setBackgroundResource(defaultAvatar);
				FansOrFollows.imageLoader.loadImage(photoUrl, holder.avatar);
			}
			// Type 1 uses the shared luck color and its icon, type 2 uses red with an icon that
			// switches to disabled when the status is 0, and other values hide the number.
			if (user.getLuckIdType() > 0) {
				holder.luckId.setVisibility(View.VISIBLE);
				holder.luckId.setText(String.valueOf(user.getLuckId()));
				if (user.getLuckIdType() == 1) {
					holder.luckId.setTextColor(FansOrFollows.luckIdColor);
					holder.luckId.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.kk_icon_perrty), null, null, null);
				} else if (user.getLuckIdType() == 2) {
					holder.luckId.setTextColor(0xffff0000);
					levelRes = R.drawable.kk_icon_zun;
					if (user.getLuckIdStatus() == 0) {
						levelRes = R.drawable.kk_icon_zun_disabled;
					}
					holder.luckId.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(levelRes),
							null, null, null);
				} else {
					holder.luckId.setVisibility(View.GONE);
				}
			} else {
				holder.luckId.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * 按列表类型请求下一页
	 */
	private void loadNextPage() {
		ApiRequest task = null;
		// Requests pageIndex + 1, e.g. page 3 after two pages; other list types send no request.
		if (FansOrFollows.listType == 10003004) {
			task = HttpTaskManager.getInstance().createFansTask(FansOrFollows.userId, pageIndex + 1);
			if (task != null) {
				FansOrFollows.taskQueue.addTask(task);
			}
		} else if (FansOrFollows.listType == 10003003) {
			task = HttpTaskManager.getInstance().createFollowTask(FansOrFollows.userId, pageIndex + 1, false);
			if (task != null) {
				FansOrFollows.taskQueue.addTask(task);
			}
		}
	}

	public final void refreshList() {
		notifyDataSetChanged();
	}

	public final void refreshData() {
		notifyDataSetChanged();
	}

	/**
	 * After this, fans and context are null, so the adapter cannot bind or append again.
	 */
	public final void release() {
		if (fans != null) {
			fans.clear();
		}
		fans = null;
		count = 0;
		context = null;
		FansOrFollows.setAdapter(null);
	}
}
