/*
 * Feeds a ListView with the room's dynamic messages, which a ChatMessageManager holds. Each
 * position gets one of four message row views or a load-more row. Paging runs on headCount and
 * page: while page + 1 is at most headCount, position 0 is the load-more row, and showing it
 * raises page and requests that page of 20 items. Lists from DynamicListHandler arrive through
 * setHeadCount and updateList. Rows share an emoticon parser, a cached image loader, the audio
 * player and the avatar bitmap that AvatarLoadTask fills in. A long press offers deletion only on
 * the user's own page, and release frees the bitmap, messages and player.
 */
package com.galmeto.meshow.room.mode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.PopupMenuItem;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.room.EmoticonParser;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

final class DynamicListAdapter extends BaseAdapter {

	final MultiChatLayout room;
    Context context;
    
    /**
     * True when ownerId equals the user id from SettingManager. It gates addMessage, merging
     * MessageManager messages in updateList, and the delete menu.
     */
    boolean isOwnPage;
    ChatMessageManager messageList;
    AudioPlayer playerHelper;
    
    private ImageCacheConfig imageCache;
    private CachedImageLoader imageLoader;
    private EmoticonParser emoticonLoader;
    
    /**
     * Page total from setHeadCount. While it is 0, updateList clears stored messages before
     * appending, and position 0 is never a load-more row.
     */
    private int headCount = 0;
    /**
     * Last page requested. It starts at 1 and only grows, inside getView.
     */
    private int page = 1;
    
    /**
     * Avatar set by AvatarLoadTask. Rows built while it is null get defaultBitmap instead.
     */
    Bitmap currentBitmap;
    Bitmap defaultBitmap;
    PopLayer detailPopup;
    /**
     * One instance is shared by every message row.
     */
    private View.OnLongClickListener longClickListener = new DynamicItemLongClickListener(this);
    
    DynamicListAdapter(MultiChatLayout multi, Context con, int ownerId) {
    	room = multi;
		context = con;
		emoticonLoader = new EmoticonParser(context, "kktv/emo_static");
		isOwnPage = (ownerId == SettingManager.getInstance().getUserId());
		messageList = new ChatMessageManager(context, ownerId, multi);
		playerHelper = new AudioPlayer(null);
		imageCache = new ImageCacheConfig("picture");
		imageCache.cacheSize = ApiRequests.getCacheSize(room.context);
		imageLoader = new CachedImageLoader(room.context, 0, 0);
		imageLoader.setLoadingImage(R.drawable.kk_dynamic_list_bg);
		imageLoader.setImageCache(ImageHelper.findOrCreateCache(room.context, imageCache));
	}

	/**
	 * Removes messages whose newsId is positive and equal to newsId, so ids of 0 or below never
	 * match. After each removal it redraws and, if the adapter is empty, swaps the list for the
	 * empty-news layout.
	 */
	void removeMessageById(int newsId) {
		for (int i = 0; i < messageList.getMessageCount(); i++) {
			if (messageList.getMessages().get(i).getNewsId() > 0
					&& newsId == messageList.getMessages().get(i).getNewsId()) {
				messageList.removeMessage(messageList.getMessages().get(i));
				this.notifyDataSetChanged();
				if (room.adapter.getCount() <= 0) {
					room.listView.setVisibility(View.GONE);
					room.newsLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The dialog ignores touches outside it but can still be cancelled with back. OK runs
	 * DeleteConfirmClickListener for this message, and Cancel only dismisses.
	 */
	void showDeleteDialog(ChatMessage message) {
        final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(false);
        View container = LayoutInflater.from(context).inflate(R.layout.kk_standard_dialog, null);
        TextView textView = (TextView) container.findViewById(R.id.text);
        Button positiveButton = (Button) container.findViewById(R.id.dialog_button_ok);
        Button negativeButton = (Button) container.findViewById(R.id.dialog_button_cancel);
        textView.setText(R.string.delete_dynamic_info);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        positiveButton.setText(R.string.kk_delete_dynamic);
        positiveButton.setOnClickListener(new DeleteConfirmClickListener(this, message, dialog));
        negativeButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setContentView(container);
        dialog.show();
	}

	@Override
	public int getCount() {
		return messageList.getMessageCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only the first positive count is kept. Calls with 0 then 4 leave 4, and calls with 3 then 5
	 * leave 3.
	 */
	public void setHeadCount(int count) {
		if (headCount <= 0) {
			headCount = count;
		}
	}
	
	/**
	 * Updates the first message with a matching newsId. A commentCount of 0 means one new comment:
	 * the stored count rises by 1 and rewardCount replaces the reward total. Any other value
	 * replaces the comment count and leaves rewards alone. For example, a stored 4 with a call of
	 * 0 and 2 gives 5 comments and 2 rewards. The list is redrawn even when nothing matches.
	 */
	public void updateItem(long newsId, int commentCount, int rewardCount) {
		final ArrayList<ChatMessage> list = messageList.getMessages();
		for (int i = 0; i < list.size(); i++) {
			if (newsId == list.get(i).getNewsId()) {
				if (commentCount == 0) {
					list.get(i).setRewardCount(rewardCount);
					list.get(i).setCommentCount(list.get(i).getCommentCount() + 1);
				} else {
					list.get(i).setCommentCount(commentCount);
				}
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * getView raises page before calling this, so the request carries the page just reached.
	 */
	public void loadNextPage() {
		HttpTaskManager.getInstance().createUserDynamicTask(AppUtils.getVersionCode(room.context),
				room.ownerId, page, 20, true);
	}
	
	/**
	 * Ignored off the user's own page; otherwise the message is appended and the list scrolls to
	 * the last row.
	 */
	final void addMessage(ChatMessage message) {
		if (isOwnPage) {
			messageList.addMessage(message);
			this.notifyDataSetChanged();
			room.listView.setSelection(messageList.getMessageCount() - 1);
		}
	}
	
	/**
	 * The caller's list is changed in place: MessageManager messages are added to it on the user's
	 * own page. With headCount 0 this happens on every call. Otherwise it happens only while
	 * initialLoadPending is set. Then replaceMessages runs, and its count is kept for scrolling.
	 * For example, a count of 10 after replaceMessages and 30 after addMessages selects row 30 -
	 * 10 + 1 = 21.
	 */
	final void updateList(List list) {
		int selectionIndex = 0;
        if (headCount == 0) {
        	messageList.releaseMessages();
            if (MessageManager.getInstance().getMessages() != null
                    && MessageManager.getInstance().getMessages().size() > 0 && isOwnPage) {
                list.addAll(MessageManager.getInstance().getMessages());
            }
        } else {
        	if (messageList.initialLoadPending && MessageManager.getInstance().getMessages() != null
                    && MessageManager.getInstance().getMessages().size() > 0 && isOwnPage) {
                list.addAll(MessageManager.getInstance().getMessages());
            }
        	messageList.replaceMessages(list);
        	selectionIndex = messageList.getMessageCount();
        }
        messageList.addMessages(list);
        this.notifyDataSetChanged();
        // selectionIndex stays 0 in the headCount 0 branch, so that path does not scroll.
        if (selectionIndex > 0) {
        	room.listView.setSelection(messageList.getMessageCount() - selectionIndex + 1);
        }
    }
 
	/**
	 * Position 0 is the load-more row while page + 1 <= headCount. Message types 0 and 1 map
	 * to 0, 2 to 1, 3 to 2, and 4 and 5 to 3. Anything else gives -1, which getView rejects.
	 */
	@Override
	public int getItemViewType(int position) {
		// The message is fetched before the load-more check, so position 0 must hold a message
		// even when it shows the load-more row.
		ChatMessage message = messageList.getMessage(position);
		int messageType = message.getViewType();
		int type = -1;

		 if (position == 0 && (page + 1) <= headCount) {
            type = 4;
        } else {
            switch (messageType) {
            case 0:
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            case 4:
            case 5:
                type = 3;
                break;
            default:
                break;
            }
        }
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Four message row types plus the load-more row, matching types 0 to 4 from
		// getItemViewType.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap;
    	if (null == currentBitmap) {
    	    bitmap = defaultBitmap;
    	} else {
    		bitmap = currentBitmap;
    	}
    	
    	ChatMessage message = null;
    	int type = this.getItemViewType(position);

    	if (type < 0 || type > 4) {
            // Reached with type -1 from an unmapped message type.
            throw new NullPointerException("tyep is error");
        }
    	
    	ChatItemView holder;
        View view;
        // A recycled view is reused for the load-more row. It is reused for a message row only
        // when its holder is not a LoadMoreHolder. Otherwise a new holder and view are built
        // below.
        if (convertView != null && (type == 4 || !(((ChatItemView) convertView.getTag()) instanceof LoadMoreHolder))) {
        	view = convertView;
        	holder = (ChatItemView) view.getTag();
		} else {
			view = null;
			holder = null;
        }
        
        if (null == view) {
        	switch (type) {
	            case 0:
	                holder = new DynamicCommentView(room.context, bitmap, emoticonLoader, imageLoader);
	                holder.setDynamicCallback(playerHelper);
	                break;
	            case 1:
	                holder = new VoiceMessageView(room.context, bitmap, emoticonLoader, imageLoader);
	                holder.setDynamicCallback(playerHelper);
	                break;
	            case 2:
	                holder = new ImageMessageView(room.context, bitmap, emoticonLoader, imageLoader);
	                holder.setDynamicCallback(playerHelper);
	                break;
	            case 3:
	            	holder = new DynamicMessageItem(room.context, bitmap, emoticonLoader, imageLoader);
	                holder.setDynamicCallback(playerHelper);
	                break;
	            case 4:
	                holder = new LoadMoreHolder(room.context);
	                break;
	            default:
	                break;
            }
            view = holder.getView();
	        view.setTag(holder);
        } else {
	        holder = (ChatItemView) view.getTag();
        }
        // The load-more row gets no click or long-press listener.
        if (type != 4) {
            view.setOnClickListener(room.clickListener);
            holder.setLongClickListener(longClickListener);
        }

        // With headCount 3 and page 1, the first show raises page to 2 and the next to 3.
        // Once page + 1 exceeds 3, position 0 binds a normal message.
        if (position == 0) {
            if ((page + 1) <= headCount) {
                ++page;
                loadNextPage();
                return view;
            }
            // Position 0 always takes the room's current prefixes and overwrites any the message
            // had.
            message = messageList.getMessage(position);
            message.setOwner(room.userProfile);
            message.setMediaPathPrefix2(room.newsPathPrefix);
            message.setPathPrefix(room.pathPrefix);
            message.setMediaPathPrefix(room.mediaPathPrefix);
        } else {
        	message = messageList.getMessage(position);
            message.setOwner(room.userProfile);
            // Other rows take the room's prefixes only when all three of their own are empty, so
            // prefixes set elsewhere are kept.
            if (TextUtils.isEmpty(message.getPathPrefix()) 
                    && TextUtils.isEmpty(message.getMediaPathPrefix2())
                    && TextUtils.isEmpty(message.getMediaPathPrefix())) {
                message.setMediaPathPrefix2(room.newsPathPrefix);
                message.setPathPrefix(room.pathPrefix);
                message.setMediaPathPrefix(room.mediaPathPrefix);
            }
            
        }

        holder.bindMessage(message);
		return view;
	}

	/**
	 * Does nothing for a null message or off the user's own page. The popup is created once and
	 * reused. A new delete item is set and shown unless the popup is already showing a
	 * PopupMenuItem, so repeated long presses do not rebuild an open menu.
	 */
	public void showMessageMenu(ChatMessage message) {
		if (null == message || !isOwnPage) {
			return;
		}
		
		if (null == detailPopup) {
			View content = LayoutInflater.from(room.context).inflate(R.layout.kk_dynamic_message_detailed_image, null);
			detailPopup = new PopLayer(content);
		}
		if (!detailPopup.isShowing() || !(detailPopup.content instanceof PopupMenuItem)) {
			PopupMenuItem menuItem = new PopupMenuItem(room.context, R.string.kk_photo_operation_delete);
			menuItem.clickListener = new MessageMenuClickListener(this, message);
			detailPopup.setContent(menuItem);
			detailPopup.setGravity(Gravity.BOTTOM);
			detailPopup.show();
		}
	}
	
	/**
	 * Recycles the shared avatar bitmap, releases messages, removes pending what 0 messages from
	 * the room handler and stops and releases audio.
	 */
	final void release() {
		if (null != currentBitmap && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}
		if (null != emoticonLoader) {
			emoticonLoader.release();
		}
		// Cleared after recycling so later rows fall back to defaultBitmap.
		currentBitmap = null;
		messageList.releaseMessages();
		room.handler.removeMessages(0);
		if(null != playerHelper){
			playerHelper.stop();
			playerHelper.release();
			// Nulled so a second release skips the player.
			playerHelper = null;
		}
     }
}
