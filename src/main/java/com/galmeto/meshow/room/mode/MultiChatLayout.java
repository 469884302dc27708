/*
 * Shows a room's news feed as a list inside the video chat layout and keeps it in step with server
 * events. The constructor inflates the feed and hides the list behind a progress bar. On the
 * owner's page it also adds a footer with click hooks, then asks the adapter for the first page.
 * Server data reaches onCommand directly or through onMessage, which is registered with
 * SessionManager when the fields are set up. New items are not added to the adapter here; they are
 * posted as messages 21, 22, 23 and 24 to DynamicListHandler. onClear unregisters, removes the
 * root view and releases the adapter.
 */
package com.galmeto.meshow.room.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.net.socket.MessageSender;
import com.galmeto.meshow.room.ChatPanelCallback;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.PopupWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiChatLayout
  implements ChatPanelCallback, MessageLoadCallback, MessageListener
{
  static final String TAG = MultiChatLayout.class.getSimpleName();
  ImageView footerAvatarView;
  View newsLayout;
  private View footerView;
  int roomOwnerId;
  PopupWidget popupWidget;
  int ownerId;
  View.OnClickListener clickListener;
  Handler handler = new DynamicListHandler(this);
  ListView listView;
  DynamicListAdapter adapter;
  private boolean pendingUpdate = false;
  /**
   * Last value given to onSetVisible. onClear sends the owner's live-list request only while this
   * is true.
   */
  private boolean visible = false;
  public String mediaPathPrefix;
  UserProfile userProfile;
  public String newsPathPrefix;
  View rootView;
  public String pathPrefix;
  /**
   * Registration runs during field initialization, before the constructor body. onClear uses the
   * key to unregister.
   */
  private String listenerKey = SessionManager.getInstance().addListener(this);
  private RoomVideoChatLayout videoChatLayout;
  ImageView avatarView;
  Context context;
  ProgressBar progressBar;
  boolean canLoadNextPage;
  private MessageSender messageSender;

  /**
   * True only when the current user owns the page, has no verify text and a verify state other
   * than 1. For example, an owner with empty text and state 0 gives true, and state 1 gives false.
   */
  static boolean isOwnerUnverified(MultiChatLayout layout)
  {
    boolean isOwner = layout.ownerId == SettingManager.getInstance().getUserId();
    boolean noVerifyText = TextUtils.isEmpty(SettingManager.getInstance().getVerifyText());
    boolean verified = SettingManager.getInstance().getVerifyState() == 1;
    return isOwner && noVerifyText && !verified;
  }

  @SuppressLint({"NewApi"})
  MultiChatLayout(RoomVideoChatLayout layout, int ownerId, MessageSender sender)
  {
    this.messageSender = sender;
    this.videoChatLayout = layout;
    this.ownerId = ownerId;
    this.context = layout.getContext();
    layout.findViewById(R.id.surfaceview).setVisibility(View.GONE);
    this.rootView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_mode_mulchat, null);
    // The root view takes the video chat layout's static width and height.
    int width = RoomVideoChatLayout.layoutWidth;
    int height = RoomVideoChatLayout.layoutHeight;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
    this.rootView.setLayoutParams(layoutParams);
    this.progressBar = ((ProgressBar)this.rootView.findViewById(R.id.progress));
    this.listView = ((ListView)this.rootView.findViewById(R.id.chatlist));
    // On API 11 and above, touch events are not split across the list's children.
    if (Build.VERSION.SDK_INT >= 11)
      this.listView.setMotionEventSplittingEnabled(false);
    this.adapter = new DynamicListAdapter(this, this.context, ownerId);
    // Starts in the loading state: progress bar shown, list hidden.
    this.progressBar.setVisibility(View.VISIBLE);
    this.listView.setVisibility(View.GONE);
    this.popupWidget = new PopupWidget();
    this.newsLayout = this.rootView.findViewById(R.id.newslayout);
    this.avatarView = ((ImageView)this.rootView.findViewById(R.id.img));
    // Only the owner's page gets click hooks, on its message area and on a footer with its own
    // avatar and message area.
    if (this.adapter.isOwnPage)
      this.rootView.findViewById(R.id.msg_layout).setOnClickListener(new NullCheckWidgetClickListener(this));
    if (this.adapter.isOwnPage)
    {
      this.footerView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_multichat_submit_bnt, null);
      this.footerAvatarView = ((ImageView)this.footerView.findViewById(R.id.img));
      // The footer is added before setAdapter, which ListView requires on Android versions before
      // 4.4.
      this.listView.addFooterView(this.footerView);
      View messageLayout = this.footerView.findViewById(R.id.msg_layout);
      messageLayout.setOnClickListener(new NullCheckWidgetClickListener2(this));
    }
    this.listView.setAdapter(this.adapter);
    // Index 0 puts the feed first in child order, beneath the layout's other children.
    layout.addView(this.rootView, 0);
    this.roomOwnerId = ownerId;
    // The first page request goes out last, after the adapter is attached.
    this.adapter.loadNextPage();
  }

  /**
   * Always returns true, even for unknown commands and parse failures, which are only printed.
   */
  @Override
  public final boolean onCommand(int command, JSONObject json)
  {
    try
    {
      switch (command)
      {
      // A single new item. Only the first element of newsList is used. It is posted as message 21
      // with the item as obj, and an unknown mediaType posts nothing.
      case 10010211:
      {
        JSONObject newsJson = (JSONObject)json.getJSONArray("newsList").get(0);
        NewsMessage news;
        // mediaType 0 and 1 become DynamicPost, 2 VoiceMessage, 3 VideoMessage, and 4 and 5
        // DynamicNewsItem.
        switch (newsJson.getJSONObject("mediaSource").getInt("mediaType"))
        {
        case 0:
        case 1:
          news = new DynamicPost(newsJson);
          break;
        case 2:
          news = new VoiceMessage(newsJson);
          break;
        case 3:
          news = new VideoMessage(newsJson);
          break;
        case 4:
        case 5:
          news = new DynamicNewsItem(newsJson);
          break;
        default:
          news = null;
          break;
        }
        if (news != null)
        {
          Message message = this.handler.obtainMessage(21, 0, 0, news);
          this.handler.sendMessage(message);
        }
        return true;
      }
      case 10010249:
      {
        // A non-zero TagCode posts message 24 and parses nothing more.
        if (json.getInt("TagCode") != 0)
        {
          Message message = this.handler.obtainMessage(24);
          this.handler.sendMessage(message);
          return true;
        }
        this.pathPrefix = json.getString("pathPrefix");
        // When present, mediaPathPrefix fills both newsPathPrefix and mediaPathPrefix. When
        // absent, both keep their earlier values.
        if (json.has("mediaPathPrefix"))
        {
          this.newsPathPrefix = json.getString("mediaPathPrefix");
          this.mediaPathPrefix = json.getString("mediaPathPrefix");
        }
        JSONArray newsList = json.getJSONArray("newsList");
        ArrayList list = new ArrayList();
        for (int index = 0; index < newsList.length(); index++)
        {
          JSONObject newsJson = (JSONObject)newsList.get(index);
          // Entries without mediaSource, or with an unknown mediaType, are skipped. For example,
          // five entries with one mediaType 7 give four items.
          if (newsJson.has("mediaSource"))
          {
            NewsMessage news;
            switch (newsJson.getJSONObject("mediaSource").getInt("mediaType"))
            {
            case 0:
            case 1:
              news = new DynamicPost(newsJson);
              break;
            case 2:
              news = new VoiceMessage(newsJson);
              break;
            case 3:
              news = new VideoMessage(newsJson);
              break;
            case 4:
            case 5:
              news = new DynamicNewsItem(newsJson);
              break;
            default:
              news = null;
              break;
            }
            if (news != null)
              list.add(news);
          }
        }
        // Message 23 carries pageTotal as arg2 and the parsed list as obj.
        Message message = this.handler.obtainMessage(23, 0, json.getInt("pageTotal"), list);
        this.handler.sendMessage(message);
        return true;
      }
      default:
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return true;
    }
  }

  /**
   * Local messages are posted as message 23, with arg2 0, only while the adapter is empty, and
   * their first message supplies the three path prefixes. An empty list posts message 22 when
   * MessageManager holds messages and the page is the owner's.
   */
  @Override
  public final void onMessagesLoaded(List list)
  {
    if (list.size() > 0)
    {
      if ((this.adapter != null) && (this.adapter.getCount() <= 0))
      {
        this.pathPrefix = ((ChatMessage)list.get(0)).getPathPrefix();
        this.mediaPathPrefix = ((ChatMessage)list.get(0)).getMediaPathPrefix();
        this.newsPathPrefix = ((ChatMessage)list.get(0)).getMediaPathPrefix2();
        Message message = this.handler.obtainMessage(23, 0, 0, list);
        this.handler.sendMessage(message);
      }
    }
    else if ((MessageManager.getInstance().getMessages().size() > 0) && (this.adapter.isOwnPage))
    {
      Message message = this.handler.obtainMessage(22);
      this.handler.sendMessage(message);
    }
  }

  /**
   * The bitmap shows at once in both avatar views and becomes the adapter's default. A non-empty
   * url also starts AvatarLoadTask.
   */
  public final void setAvatar(Bitmap bitmap, String url)
  {
    String.valueOf(url);
    this.adapter.defaultBitmap = bitmap;
    if (this.footerAvatarView != null)
      this.footerAvatarView.setImageBitmap(bitmap);
    if (this.avatarView != null)
      this.avatarView.setImageBitmap(bitmap);
    if (!TextUtils.isEmpty(url))
      new AvatarLoadTask(this).execute(new String[] { url });
  }

  /**
   * The listener is always stored. It is attached to the news layout and footer only when the
   * footer exists, that is, on the owner's page.
   */
  public final void setClickListener(View.OnClickListener listener)
  {
    this.clickListener = listener;
    if (this.footerView != null)
    {
      this.newsLayout.setOnClickListener(listener);
      this.footerView.setOnClickListener(listener);
    }
  }

  public final void setUserProfile(UserProfile profile)
  {
    this.userProfile = profile;
  }

  @Override
  public final void onHide()
  {
  }

  /**
   * Any visibility change, shown or hidden, stops playback in progress and notifies the player's
   * callback. It also cancels an auto-play that is still loading.
   */
  @Override
  public final void onSetVisible(boolean visible)
  {
    if ((this.adapter != null) && (this.adapter.playerHelper != null))
    {
      if (this.adapter.playerHelper.isPlaying())
      {
        this.adapter.playerHelper.stop();
        if (this.adapter.playerHelper.getCallback() != null)
          this.adapter.playerHelper.getCallback().onStop();
      }
      if (this.adapter.playerHelper.isLoading())
        this.adapter.playerHelper.cancelAutoPlay();
    }
    this.visible = visible;
  }

  @Override
  public final void onClear()
  {
    // A live-list request built with argument 3 is sent only while the panel is visible and the
    // current user owns the room.
    if ((this.visible) && (this.roomOwnerId == SettingManager.getInstance().getUserId()) && (this.messageSender != null))
    {
      String json = ApiRequests.buildLiveListJson(3);
      this.messageSender.send(json);
    }
    if (this.listenerKey != null)
      SessionManager.getInstance().removeListener(this.listenerKey);
    if ((this.videoChatLayout != null) && (this.rootView != null))
      this.videoChatLayout.removeView(this.rootView);
    // The adapter is released last, after the view has left the layout.
    this.adapter.release();
  }

  @Override
  public final void onMessage(MeshowMessage event)
  {
    switch (event.type)
    {
    default:
      return;
    // The news page of the room (inRoom "1") comes as the server's reply, read as 10010249.
    case 10006004:
      if (!"1".equals(event.text))
        return;
      try
      {
        onCommand(10010249, new JSONObject((String)event.data));
      }
      catch (Exception e)
      {
        // Unparseable event data posts message 24, just as a non-zero TagCode does.
        this.handler.sendEmptyMessage(24);
      }
      return;
    // A successful 10006005 event sets pendingUpdate. The next successful 10006007 event updates
    // the item named by text and clears it. text must parse as an int.
    case 10006007:
      if ((event.rc != 0) || (!this.pendingUpdate) || (this.adapter == null))
        break;
      this.adapter.updateItem(Integer.valueOf(event.text).intValue(), event.arg, 0);
      this.pendingUpdate = false;
      return;
    // Delete result. Success removes the item whose id is arg and shows a success toast. Failure
    // only shows a failure toast.
    case 10006003:
      if (event.rc == 0)
      {
        if (this.adapter != null)
          this.adapter.removeMessageById(event.arg);
        AppUtils.showToastResId(this.context, R.string.kk_news_delete_success);
        return;
      }
      AppUtils.showToastResId(this.context, R.string.kk_news_deltet_fail);
      return;
    // Success sends a live-type request built with argument 3. Failure does nothing.
    case 10006002:
      if ((event.rc == 0) && (this.messageSender != null))
      {
        String json = ApiRequests.buildLiveTypeJson(3);
        this.messageSender.send(json);
        return;
      }
      break;
    case 10006005:
      if (event.rc == 0)
      {
        this.pendingUpdate = true;
        return;
      }
      break;
    // On success, the item named by text gets arg as its second value. On failure, a toast is
    // shown.
    case 10006013:
      if (event.rc == 0)
      {
        if (this.adapter != null)
        {
          int itemId = Integer.valueOf(event.text).intValue();
          int commentCount = 0;
          int rewardCount = event.arg;
          this.adapter.updateItem(itemId, commentCount, rewardCount);
          return;
        }
      }
      else
      {
        AppUtils.showToastResId(this.context, R.string.kk_dynamic_reward_failed);
        return;
      }
      break;
    }
  }
}
