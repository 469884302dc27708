/*
 * Backs a list made of a header row, a title row and the comments of one UserDynamic, and pages
 * more comments in as the last row is drawn. loadNextPage queues a request for 20 comments
 * starting at dataList.size(). Pages come back through appendComments, which MessageHandler calls
 * on message 3 right after setTotalCount. itemCount, isLoading and noMoreData are shared state:
 * getView reads them to draw the footer row and may start the next request, and appendComments,
 * setHighlights and LoadMoreClickListener change them.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.DynamicComment;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {
	static final String TAG = DynamicCommentAdapter.class.getSimpleName();
	/**
	 * True while a page request is out. getView then shows only the spinner instead of queuing a
	 * second request; LoadMoreClickListener also reads and sets it.
	 */
	boolean isLoading;

	/**
	 * Id of the comment being replied to. ReplyClickListener sets it and CancelReplyClickListener
	 * sets it back to 0.
	 */
	private int replyId;

	/**
	 * Loaded DynamicComment objects in arrival order; comment row n shows dataList.get(n - 2).
	 */
	List dataList = new ArrayList();

	Context context;
	EditText replyEditText, titleInput;
	Button replyButton;

	private DynamicDataManager textFormatter;
	private ImageCacheConfig pictureOptions;
	private CachedImageLoader imageLoader;
	private TaskBuffer commentStore;
	/**
	 * Set when a page arrives null or empty; on the next footer bind getView shows a failure text
	 * or retries.
	 */
	private boolean noMoreData;
	/**
	 * Rows the list shows. It starts at 2 for the header and title rows and is recomputed only in
	 * appendComments and clear.
	 */
	private int itemCount = 2;
	/**
	 * Total comments reported by the server, set by setTotalCount; appendComments compares it with
	 * dataList.size() to decide whether a footer row is needed.
	 */
	private int commentCount;
	private UserDynamic userDynamic;
	private DynamicTextBinder contentFormatter;
	private RelativeLayout emptyView;
	/**
	 * Reward list from setHighlights; when it is non-empty the title row gets the alternate
	 * background.
	 */
	private List highlightList;

	public DynamicCommentAdapter(Context context, UserDynamic userDynamic, EditText replyEditText,
			Button replyButton, EditText titleInput) {
		this.commentStore = new TaskBuffer();
		this.context = context;
		this.replyEditText = replyEditText;
		this.replyButton = replyButton;
		this.userDynamic = userDynamic;
		textFormatter = new DynamicDataManager(this.context);
		this.titleInput = titleInput;

		// Avatars load through a shared image cache, with the default head drawable shown while
		// loading.
		pictureOptions = new ImageCacheConfig("picture");
		pictureOptions.cacheSize = ApiRequests.getCacheSize(this.context);
		imageLoader = new CachedImageLoader(this.context, 0, 0);
		imageLoader.setLoadingImage(R.drawable.kk_default_head_bg);
		imageLoader.setImageCache(ImageHelper.findOrCreateCache(context, pictureOptions));

		// The text binder gets a profile that carries only the dynamic author's nickname.
		UserProfile profile = new UserProfile();
		profile.setNickname(this.userDynamic.getNickname());
		this.contentFormatter = new DynamicTextBinder(this.context, textFormatter, 30.0F, profile);

		emptyView = new RelativeLayout(context);
	}

	/**
	 * The offset is the number of comments already held, so after 40 loaded comments the request
	 * asks for 20 starting at 40. A null request is dropped, and isLoading then stays true.
	 */
	private void loadNextPage() {
		ApiRequest request = HttpTaskManager.getInstance().createDynamicCommentListTask(userDynamic.getDynamicId(), dataList.size(), 20);
		if (null != request) {
			commentStore.addTask(request);
		}
	}

	/**
	 * This is itemCount rather than dataList.size(), because it also counts the header, the title
	 * and, while more remain, a footer row.
	 */
	@Override
	public int getCount() {
		return itemCount;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * There are three types: 0 for the header, 1 for the title, and 2 shared by comment rows and
	 * the footer, which use the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		int type = getItemViewType(position);

		int j = "position=" + position + ",size=" + dataList.size() == null ? 0 : 1;

		// A new row is only inflated when there is nothing to reuse. A reused view already carries
		// its ViewHolder in its tag, except header views, which have none.
		if (null == convertView) {
			if (type == 0) {
				view = new RelativeLayout(context);
			} else if (type == 1) {
				holder = new ViewHolder(this);
				view = LayoutInflater.from(context).inflate(R.layout.kk_messagedetaile_item_title, null);
				holder.titleText = (TextView) view.findViewById(R.id.titletext);

				view.setTag(holder);
			} else {
				holder = new ViewHolder(this);
				view = LayoutInflater.from(context).inflate(R.layout.kk_messagedetailed_item, null);
				holder.photo = (ImageView) view.findViewById(R.id.guestphoto);
				holder.nameText = (TextView) view.findViewById(R.id.guestname);
				holder.gradeIcon = (ImageView) view.findViewById(R.id.qlgradeitem);
				holder.contentText = (TextView) view.findViewById(R.id.replycontext);
				holder.replyIcon = (ImageView) view.findViewById(R.id.reply);
				holder.container = view.findViewById(R.id.comment_content);

				// The loading area is in every comment layout, so the same view can later be
				// rebound as the footer.
				holder.loadingLayout = view.findViewById(R.id.loading_more_layout);
				holder.loadingLayout.setOnClickListener(new LoadMoreClickListener(this));
				holder.loadingInfo = (TextView) view.findViewById(R.id.loading_more_info);
				holder.loadingProgress = (ProgressBar) view.findViewById(R.id.loading_more_progress);

				view.setTag(holder);
			}
		} else {
			view = convertView;
			if (type != 0) {
				holder = (ViewHolder) view.getTag();
			}
		}

		// The header always shows emptyView, whatever view was built or reused above.
		if (type == 0) {
			view = emptyView;
		} else if (position > dataList.size() + 1) {
			// Footer row: with 20 of 45 comments loaded, itemCount is 23 and position 22 exceeds
			// 21, so the comment content is hidden and the loading area is shown.
			holder.container.setVisibility(View.GONE);
			holder.loadingLayout.setVisibility(View.VISIBLE);
			holder.loadingInfo.setVisibility(View.VISIBLE);
			// After an empty page, if the spinner was still on, the first bind shows the failure
			// text. A later bind with network clears the flag and requests again; without network
			// it shows a no-network text.
			if (noMoreData) {
				if (holder.loadingProgress.getVisibility() == View.VISIBLE) {
					holder.loadingProgress.setVisibility(View.GONE);
					holder.loadingInfo.setText(R.string.kk_load_failed);
				} else if (0 < AppUtils.getNetworkType(context)) {
					noMoreData = false;
					isLoading = true;
					holder.loadingProgress.setVisibility(View.VISIBLE);
					holder.loadingInfo.setText(R.string.kk_loading);
					loadNextPage();
				} else {
					holder.loadingProgress.setVisibility(View.GONE);
					holder.loadingInfo.setText(R.string.kk_error_no_network);
				}
			} else if (isLoading) {
				// A request is already out, so only the spinner is shown and no new request is
				// queued.
				holder.loadingProgress.setVisibility(View.VISIBLE);
				holder.loadingInfo.setText(R.string.kk_loading);
			} else if (0 < AppUtils.getNetworkType(context)) {
				// Drawing the footer is what triggers the next page: the flag is set before the
				// request so rebinding the footer does not queue a duplicate.
				holder.loadingProgress.setVisibility(View.VISIBLE);
				holder.loadingInfo.setText(R.string.kk_loading);
				isLoading = true;
				loadNextPage();
			} else {
				holder.loadingProgress.setVisibility(View.GONE);
				holder.loadingInfo.setText(R.string.kk_error_no_network);
			}
		} else if (type == 1) {
			// The background changes once a non-empty reward list has been passed to
			// setHighlights.
			if (null != highlightList && highlightList.size() > 0) {
				holder.titleText.setBackgroundResource(R.drawable.kk_notify_itme_bg2);
			} else {
				holder.titleText.setBackgroundResource(R.drawable.kk_notify_itme_bg);
			}
			holder.titleText.setPadding(10, 10, 10, 10);
			// The counter shows commentCount, the server total, not the number of comments loaded
			// so far.
			if (dataList.size() > 0) {
				holder.titleText.setText(
						context.getString(R.string.kk_dyanmic_comments_counter, commentCount));
			} else {
				holder.titleText.setText(context.getString(R.string.kk_dyanmic_comments_none));
			}

		} else {
			holder.container.setVisibility(View.VISIBLE);
			// Comment rows start at position 2, hence the offset of 2.
			DynamicComment comment = (DynamicComment) dataList.get(position - 2);
			int icon = R.drawable.kk_default_avatar_big_men;
			// A gender of 1 picks the men avatar and any other value the women avatar. This avatar
			// is used only when avatarUrl is empty.
			if (1 == comment.gender) {
				icon = R.drawable.kk_default_avatar_big_men;
			} else {
				icon = R.drawable.kk_default_avatar_big_women;
			}

			if (TextUtils.isEmpty(comment.avatarUrl)) {
				holder.photo.setImageResource(icon);
			} else {
				imageLoader.loadImage(comment.avatarUrl, holder.photo);
			}
			this.contentFormatter.bindText(holder.contentText, comment.content);
			holder.nameText.setText(comment.nickname);
			holder.gradeIcon.setImageResource(AppUtils.getLevelIconRes(comment.level));

			// A new listener is attached on each bind, so a reused row replies to the comment it
			// shows now.
			holder.replyIcon.setOnClickListener(new ReplyClickListener(this, position));
			// A reused footer view becomes a comment row again here by hiding its spinner and
			// text.
			holder.loadingProgress.setVisibility(View.GONE);
			holder.loadingInfo.setVisibility(View.GONE);
		}
		return view;
	}

	public final void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public final int getReplyId() {
		return this.replyId;
	}

	// Row 0 is the header view, row 1 the title; comments start at row 2.
	@Override
	public int getItemViewType(int position) {
		int type = 2;
		if (position == 0) {
			type = 0;
		} else if (position == 1) {
			type = 1;
		}

		int j = "getItemViewType_" + position + " = " + type == null ? 0 : 1;

		return type;
	}

	/**
	 * Flushes queued requests, empties the image cache and drops the loader and context. Call it
	 * only when the list will not be drawn again, because getView and ReplyClickListener read
	 * context.
	 */
	public final void release() {
		commentStore.flush();
		imageLoader.getImageCache().clearCache();
		imageLoader = null;
		context = null;
	}

	/**
	 * Needs setTotalCount to have been called first, since the footer decision uses commentCount.
	 */
	public final void appendComments(List comments) {

		if (comments != null && comments.size() != 0) {

			dataList.addAll(comments);

			// While fewer than the total are loaded, one extra row is kept for the footer: with 20
			// of 45 loaded, itemCount is 23; once 45 are loaded it is 47 and the footer
			// disappears.
			if (dataList.size() < commentCount) {
				itemCount = dataList.size() + 2 + 1;
			} else {
				itemCount = dataList.size() + 1 + 1;
			}

			int j = "mCount=" + itemCount + ",mDynamicList.size=" + dataList.size() == null ? 0 : 1;

		} else {
			// Records an empty or null page for getView's footer to handle; itemCount and dataList
			// stay as they were.
			noMoreData = true;
		}

		// Clearing the flag in either case lets the next footer bind request again.
		isLoading = false;
		notifyDataSetChanged();
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Also clears isLoading, so the next footer bind may request a page.
	 */
	public final void setHighlights(List list) {
		this.highlightList = list;
		isLoading = false;
		notifyDataSetChanged();
	}

	/**
	 * Back to only the header and title rows. noMoreData and commentCount keep their values.
	 */
	public final void clear() {
		dataList.clear();
		itemCount = 2;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the total; the row count changes on the next appendComments.
	 */
	public final void setTotalCount(int maxItem) {
		int j = "maxItem = " + maxItem == null ? 0 : 1;
		commentCount = maxItem;
	}

	/**
	 * Replaces the view that getView returns for row 0.
	 */
	public final void setEmptyView(RelativeLayout emptyView) {
		this.emptyView = emptyView;
	}
}
