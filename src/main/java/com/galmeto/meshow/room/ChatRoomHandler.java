/*
 * Runs the chat room screen's UI work on the thread that created the handler: each message code
 * picks one action on the ChatRoom, such as showing or replacing a dialog, a toast, animating the
 * private-message dot, refreshing the lucky-star views, playing gift effects or reconnecting. The
 * ChatRoom's gift-dialog slot holds the dialog on screen, so most dialog cases dismiss the old one
 * before storing the new one. Message 771 re-posts itself as a polling loop, and 1025 posts 1026
 * to end a timed tip. Cases leaving with break refreshMemberCount run the member-tab update; a
 * plain break runs the gift-popup check instead.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.LuckyStarInfo;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.GiftMarqueeItem;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.widget.TipPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

final class ChatRoomHandler extends Handler
{
    /**
     * The activity that every case reads and changes. ShopLauncherListener and ShopLaunchCallback
     * also reach it through this field to start the shop.
     */
    final ChatRoom chatRoom;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so this must
     * be created on the UI thread for the view and dialog work below to be allowed.
     */
    ChatRoomHandler(ChatRoom chatroom)
    {
        super();
        chatRoom = chatroom;
    }

    @Override
    @SuppressLint({
        "NewApi"
    })
    public final void handleMessage(Message message)
    {
        // Once the activity is finishing, every message is dropped, so no dialog is shown and no
        // view is touched on a screen that is closing.
        if(chatRoom.isFinishing())
            return;
        // The labeled block splits the exits: return ends at once, break refreshMemberCount jumps
        // past the block to the member-tab update, and a plain break leaves only the switch and
        // runs the gift-popup check at the end of the block.
        refreshMemberCount:
        {
            switch(message.what)
            {
            // Invalid token: the stored token is cleared and whatever dialog is open is replaced
            // by a confirm dialog with the invalid-token text.
            case 2:
                SettingManager.getInstance().setToken(null);
                if(ChatRoom.getGiftDialog(chatRoom) != null)
                    ChatRoom.getGiftDialog(chatRoom).dismiss();
                ChatRoom.setGiftDialog(chatRoom, AppUtils.showConfirmDialog(chatRoom, chatRoom.getString(R.string.app_name), chatRoom.getString(R.string.kk_error_http_invalid_token), true));
                return;

            case 3:
                ChatRoom.getTag(chatRoom);
                (new StringBuilder("SHOW_FORCE_EXIT_DIALOG .." + message)).toString();
                // Forced exit. Only a Bundle payload is handled; anything else leaves the screen
                // as it is. The loading dialog and the current dialog are dismissed first, so the
                // exit dialog is the only one left.
                if(message.obj != null && (message.obj instanceof Bundle))
                {
                    if(chatRoom.loadingDialog != null)
                        chatRoom.loadingDialog.dismiss();
                    if(ChatRoom.getGiftDialog(chatRoom) != null)
                        ChatRoom.getGiftDialog(chatRoom).dismiss();
                    Context context = chatRoom;
                    int roomId = ChatRoom.getRoomId(chatRoom);
                    Bundle bundle = (Bundle)message.obj;
                    int forceTag = bundle.getInt("forceTag");
                    CharSequence title = bundle.getCharSequence("forceTitle");
                    CharSequence msg = bundle.getCharSequence("forceMsg");
                    CharSequence positiveStr = bundle.getCharSequence("forcePositiveStr");
                    CharSequence positiveUrl = bundle.getCharSequence("forcePositiveUrl");
                    CharSequence cancelStr = bundle.getCharSequence("forceCancelStr");
                    CharSequence cancelUrl = bundle.getCharSequence("forceCancelUrl");
                    (new StringBuilder("tag = ")).append(forceTag).toString();
                    (new StringBuilder("title = ")).append(title).toString();
                    (new StringBuilder("msg = ")).append(msg).toString();
                    (new StringBuilder("forcePositiveStr = ")).append(positiveStr).toString();
                    (new StringBuilder("forcePositiveUrl = ")).append(positiveUrl).toString();
                    (new StringBuilder("forceCancelStr = ")).append(cancelStr).toString();
                    (new StringBuilder("forceCancelUrl = ")).append(cancelUrl).toString();
                    // This first switch only chooses the text. Known tags swap the Bundle's
                    // forceMsg for a local string, while tag 2 and any unlisted tag keep forceMsg.
                    // Tags 10 and 12 give the actor text only when getActorTag() is 1; anyone else
                    // sees the tag 8 text.
                    switch(forceTag)
                    {
                    case 1:
                        msg = context.getString(R.string.kk_room_force_exit_1);
                        break;

                    case 3:
                        msg = context.getString(R.string.kk_room_force_exit_3);
                        break;

                    case 4:
                        msg = context.getString(R.string.kk_room_force_exit_4);
                        break;

                    case 5:
                        msg = context.getString(R.string.kk_room_force_exit_5);
                        break;

                    case 6:
                        msg = context.getString(R.string.kk_room_force_exit_6);
                        break;

                    case 7:
                        msg = context.getString(R.string.kk_room_force_exit_7);
                        break;

                    case 8:
                        msg = context.getString(R.string.kk_room_force_exit_8);
                        break;

                    case 9:
                        msg = context.getString(R.string.kk_room_force_exit_9);
                        break;

                    case 10:
                        if(SettingManager.getInstance().getActorTag() == 1)
                        {
                            msg = context.getString(R.string.kk_room_force_exit_10);
                            break;
                        }
                        msg = context.getString(R.string.kk_room_force_exit_8);
                        break;

                    case 11:
                        msg = context.getString(R.string.kk_room_force_exit_11);
                        break;

                    case 12:
                        if(SettingManager.getInstance().getActorTag() == 1)
                        {
                            msg = context.getString(R.string.kk_room_force_exit_12);
                            break;
                        }
                        msg = context.getString(R.string.kk_room_force_exit_8);
                        break;

                    case 14:
                        msg = context.getString(R.string.kk_room_force_exit_14);
                        break;

                    case 15:
                        msg = context.getString(R.string.kk_room_force_exit_15);
                        break;

                    case 16:
                        msg = context.getString(R.string.kk_room_force_exit_16);
                        break;

                    case 17:
                        msg = context.getString(R.string.kk_room_force_exit_17);
                        break;

                    case 100:
                        msg = context.getString(R.string.kk_error_timeout);
                        break;

                    default:
                        break;
                    }
                    (new StringBuilder("msgStr = ")).append(msg).toString();
                    Dialog dialog;
                    // This second switch chooses the dialog's form. Every branch assigns dialog,
                    // so it is stored in the gift-dialog slot at the end and a later message can
                    // dismiss it.
                    switch(forceTag)
                    {
                    case 1:
                    case 3:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 100:
                        // These tags get a plain alert with only the chosen text; the Bundle's
                        // title, button texts and URLs are not used.
                        dialog = AppUtils.showAlertDialog(context, msg);
                        dialog.show();
                        break;

                    // Tag 2 keeps the Bundle's message in a custom layout, and LinkMovementMethod
                    // makes any link spans in that text clickable. Tapping outside does not close
                    // it; the close and buy-VIP buttons are the visible ways out, and roomId goes
                    // to the buy-VIP listener.
                    case 2:
                    {
                        dialog = new Dialog(context, R.style.Theme_KKDialog);
                        dialog.setCanceledOnTouchOutside(false);

                        LayoutInflater inflater = LayoutInflater.from(context);
                        View rootView = inflater.inflate(R.layout.kk_kicked_out_dialog_view, null);
                        TextView descView = (TextView) rootView.findViewById(R.id.desc);
                        descView.setMovementMethod(LinkMovementMethod.getInstance());
                        descView.setText(msg);

                        // Close button
                        rootView.findViewById(R.id.close).setOnClickListener(new KickedOutCloseClickListener(dialog, context));

                        // Buy VIP button
                        rootView.findViewById(R.id.to_buy_vip)
                                .setOnClickListener(new KickedOutBuyVipClickListener(dialog, context, roomId));

                        dialog.setContentView(rootView);
                        dialog.show();
                        break;
                    }

                    // Tags 4 and 6 offer a login; the Bundle's title is used when present,
                    // otherwise the app name, and roomId is handed to the login listener.
                    case 4:
                    case 6:
                        dialog = AppUtils.showTwoButtonDialog(context, title == null ? context.getString(R.string.app_name) : title, msg, context.getString(R.string.kk_room_force_exit_dialog_login), new LoginClickListener(context, roomId), context.getString(R.string.kk_cancel), new LoginCancelClickListener(context), false);
                        break;

                    // Tags 5 and 7 offer buying VIP and are always titled with the app name.
                    case 5:
                    case 7:
                        dialog = AppUtils.showTwoButtonDialog(context, context.getString(R.string.app_name), msg, context.getString(R.string.kk_room_force_exit_dialog_buy_vip), new BuyVipClickListener(context), context.getString(R.string.kk_cancel), new BuyVipCancelClickListener(context), false);
                        break;

                    case 8:
                        // Like message 2, tag 8 clears the stored token before its confirm dialog.
                        SettingManager.getInstance().setToken(null);
                        dialog = AppUtils.showConfirmDialog((Activity)context, context.getString(R.string.app_name), String.valueOf(msg), true);
                        break;

                    // Any other tag builds the dialog from the Bundle: the title falls back to the
                    // app name, the positive text to kk_ok, and the cancel button appears only
                    // when forceCancelStr is non-empty. Each button listener gets its own URL and
                    // roomId, and the positive one also gets the tag. Cancelling the dialog, for
                    // example with Back, goes to ForceExitDialogCancelListener.
                    default:
                    {
                        dialog = new Dialog(context, R.style.Theme_KKDialog);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new ForceExitDialogCancelListener(context));
                        View rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_tips_dialog, null);
                        TextView titleView = (TextView) rootView.findViewById(R.id.title);
                        TextView msgView = (TextView) rootView.findViewById(R.id.msg);
                        Button nextBtn = (Button) rootView.findViewById(R.id.next_btn);
                        Button cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);

                        if (title == null) {
                            titleView.setText(context.getString(R.string.app_name));
                        } else {
                            titleView.setText(title);
                        }
                        // A plain String is parsed as HTML; any other CharSequence, such as styled
                        // text from the Bundle, is set as it is so its spans are kept.
                        if (msg instanceof String) {
                            msgView.setText(Html.fromHtml((String) msg));
                        } else {
                            msgView.setText(msg);
                        }
                        if (positiveStr == null) {
                            positiveStr = context.getString(R.string.kk_ok);
                        }
                        nextBtn.setText(positiveStr);
                        nextBtn.setVisibility(View.VISIBLE);
                        nextBtn.setOnClickListener(new ForceExitPositiveClickListener(dialog, context, positiveUrl, roomId, forceTag));

                        if (TextUtils.isEmpty(cancelStr)) {
                            cancelBtn.setVisibility(View.GONE);
                        } else {
                            cancelBtn.setVisibility(View.VISIBLE);
                            cancelBtn.setText(cancelStr);
                            cancelBtn.setOnClickListener(new ForceExitCancelClickListener(dialog, context, cancelUrl, roomId));
                        }

                        dialog.setContentView(rootView);
                        dialog.show();
                        break;
                    }
                    }
                    ChatRoom.setGiftDialog(chatRoom, dialog);
                }
                return;

            case 5:
                // Connection errors. The current dialog is always dismissed. An Exception payload
                // shows the not-connected alert; otherwise a positive arg1 is used as a string
                // resource id. With neither, no new dialog appears and the slot still holds the
                // dismissed one.
                if(ChatRoom.getGiftDialog(chatRoom) != null)
                    ChatRoom.getGiftDialog(chatRoom).dismiss();
                if(message.obj != null && (message.obj instanceof Exception))
                    ChatRoom.setGiftDialog(chatRoom, AppUtils.showAlertDialogResId(chatRoom, R.string.kk_room_not_connected));
                else
                if(message.arg1 > 0)
                    ChatRoom.setGiftDialog(chatRoom, AppUtils.showAlertDialogResId(chatRoom, message.arg1));
                return;

            case 7:
                // A positive arg1 is a string resource id and takes priority over obj. The
                // not-logged-in id opens the member panel instead of a toast. obj is toasted only
                // when arg1 is 0 or less and obj is a String.
                if(message.arg1 > 0)
                {
                    if(message.arg1 == R.string.kk_not_login_room_yet)
                    {
                        chatRoom.showMemberPanel();
                        return;
                    } else
                    {
                        AppUtils.showToastResId(chatRoom, message.arg1);
                        return;
                    }
                }
                if(message.obj != null && (message.obj instanceof String))
                {
                    String toastText = (String)message.obj;
                    AppUtils.showToast(chatRoom, toastText);
                }
                return;

            case 8:
                // Member count refresh: skips the rest of the block and goes straight to the tab
                // text update.
                break refreshMemberCount;

            case 9:
                // Buy-VIP prompt. The CharSequence payload becomes the dialog text, and the
                // listener keeps this Message so that its arg1 serves as the shop tab index. After
                // the dialog is shown, this case also runs the member-count update. A payload of
                // any other type returns with nothing done.
                if(message.obj != null && (message.obj instanceof CharSequence))
                {
                    CharSequence text = (CharSequence)message.obj;
                    if(ChatRoom.getGiftDialog(chatRoom) != null)
                        ChatRoom.getGiftDialog(chatRoom).dismiss();
                    ShopLauncherListener shopListener = new ShopLauncherListener(this, message);
                    Context context = chatRoom;
                    String appName = context.getString(R.string.app_name);
                    String buyVip = context.getString(R.string.kk_room_force_exit_dialog_buy_vip);
                    String know = context.getString(R.string.kk_know);
                    ChatRoom.setGiftDialog(chatRoom, AppUtils.showTwoButtonDialog(context, appName, text, buyVip, shopListener, know, null, true));
                    ChatRoom.getGiftDialog(chatRoom).setCanceledOnTouchOutside(false);
                    break refreshMemberCount;
                }
                return;

            case 16:
                // The animation depends on the two unread counters: when their sum is 0 the
                // system-notify animation plays, otherwise the chat-notify one. Both resources
                // must be animation-lists, because the background is cast to AnimationDrawable and
                // started.
                if(chatRoom.unreadNoticeCount + chatRoom.unreadPrivateCount == 0)
                {
                    chatRoom.privateMsgDot.setBackgroundResource(R.anim.kk_room_private_msg_system_notify);
                    ((AnimationDrawable)chatRoom.privateMsgDot.getBackground()).start();
                    return;
                }
                chatRoom.privateMsgDot.setBackgroundResource(R.anim.kk_room_private_msg_chat_notify);
                ((AnimationDrawable)chatRoom.privateMsgDot.getBackground()).start();
                return;

            case 17:
                // The running animation is stopped before resource 0 removes the background; the
                // null check covers a dot that never had one.
                if(chatRoom.privateMsgDot.getBackground() != null)
                    ((AnimationDrawable)chatRoom.privateMsgDot.getBackground()).stop();
                chatRoom.privateMsgDot.setBackgroundResource(0);
                return;

            case 50:
                chatRoom.setChatBarUp(false);
                return;

            case 51:
                chatRoom.showChatBarUp();
                return;

            case 53:
                chatRoom.setTab(message.arg1);
                return;

            case 112:
                // Hides the lucky-star list with a 400 ms fade-out and ends the 771 polling loop
                // by clearing surfaceTapped and removing pending 771 messages. The progress bar
                // comes back only if the last 772 update left luckyProgressVisible true.
                chatRoom.fadeIn.setDuration(400L);
                chatRoom.fadeOut.setDuration(400L);
                chatRoom.luckyStarList.setVisibility(View.GONE);
                chatRoom.luckyStarList.startAnimation(chatRoom.fadeOut);
                chatRoom.surfaceTapped = false;
                ChatRoom.getHandler(chatRoom).removeMessages(771);
                ChatRoom.getTag(chatRoom);
                if(chatRoom.luckyProgressVisible)
                {
                    chatRoom.luckyStarProgress.setVisibility(View.VISIBLE);
                    chatRoom.luckyStarProgress.startAnimation(chatRoom.fadeIn);
                } else
                {
                    chatRoom.luckyStarProgress.setVisibility(View.GONE);
                }
                chatRoom.fadeOut.setAnimationListener(new LuckyStarFadeOutListener(this));
                return;

            case 113:
                chatRoom.requestLuckyStar();
                return;

            case 128:
                chatRoom.requestGiftList();
                return;

            case 144:
                // Switches to the public tab before opening the gift panel.
                chatRoom.setTab(ChatRoom.TAB_PUBLIC);
                chatRoom.onGiftBtnClick(null);
                return;

            // Cases 145 and 770 end with a plain break, which leads to the gift-popup check after
            // the switch.
            case 145:
                break;

            case 146:
                // Visitors never get the pending gift. A negative pendingGiftId means nothing is
                // pending.
                if(!chatRoom.isVisitor && chatRoom.pendingGiftId >= 0)
                {
                    GiftPopup.setPendingGift(chatRoom.pendingGiftId);
                    chatRoom.onGiftBtnClick(null);
                    chatRoom.pendingGiftId = -1;
                }
                return;

            case 256:
                // Only visitors are shown the member panel; for other users this message does
                // nothing.
                if(chatRoom.isVisitor)
                    chatRoom.showMemberPanel();
                return;

            case 257:
                // obj must be a ChatTarget; a non-null payload of any other type throws
                // ClassCastException.
                chatRoom.chatBar.setPrivateTarget((ChatTarget)message.obj, 0);
                return;

            case 258:
            {
                // Before reconnecting, the message manager is reset and both chat views and the
                // member list are emptied. With no network (type 0 or less), message 5 is posted to
                // show the connection-closed alert instead.
                if(AppUtils.getNetworkType(chatRoom) > 0)
                {
                    ChatRoom.getTag(chatRoom);
                    ChatRoom.getMessageManager(chatRoom).reset();
                    chatRoom.pubChatView.clear();
                    chatRoom.privateChatView.clear();
                    chatRoom.memLayout.clearMembers();
                    chatRoom.loadingDialog.setMessage(chatRoom.getString(R.string.kk_room_getting_socket));
                    chatRoom.loadingDialog.show();
                    chatRoom.connectToRoomSocket();
                    return;
                }
                Message closeMessage = ChatRoom.getHandler(chatRoom).obtainMessage(5);
                closeMessage.arg1 = R.string.kk_connect_close;
                ChatRoom.getHandler(chatRoom).sendMessage(closeMessage);
                return;
            }

            case 513:
                // Tips dialog built from a HashMap with the keys title, msg and positiveStr. msg
                // is parsed as HTML, and the cancel button is always hidden. When positiveStr is
                // empty the positive button is hidden too, leaving no visible button. The dialog
                // takes the gift-dialog slot.
                if(message.obj != null && (message.obj instanceof HashMap))
                {
                    if(ChatRoom.getGiftDialog(chatRoom) != null)
                        ChatRoom.getGiftDialog(chatRoom).dismiss();
                    Dialog tipsDialog = new Dialog(chatRoom, R.style.Theme_KKDialog);
                    tipsDialog.setCanceledOnTouchOutside(false);
                    View tipsView = LayoutInflater.from(chatRoom).inflate(R.layout.kk_room_tips_dialog, null);
                    TextView titleView = (TextView)tipsView.findViewById(R.id.title);
                    TextView msgView = (TextView)tipsView.findViewById(R.id.msg);
                    Button nextBtn = (Button)tipsView.findViewById(R.id.next_btn);
                    ((Button)tipsView.findViewById(R.id.cancel_btn)).setVisibility(View.GONE);
                    HashMap params = (HashMap)message.obj;
                    titleView.setText((CharSequence)params.get("title"));
                    msgView.setText(Html.fromHtml((String)params.get("msg")));
                    String positiveText = (String)params.get("positiveStr");
                    if(TextUtils.isEmpty(positiveText))
                    {
                        nextBtn.setVisibility(View.GONE);
                    } else
                    {
                        nextBtn.setText(positiveText);
                        // The listener receives both the dialog and the whole parameter map.
                        nextBtn.setOnClickListener(new PositiveUrlClickListener(this, tipsDialog, params));
                    }
                    tipsDialog.setContentView(tipsView);
                    tipsDialog.show();
                    ChatRoom.setGiftDialog(chatRoom, tipsDialog);
                }
                return;

            case 770:
                // First-chat notice: shown only while isChatFirst() is true, and the setting is
                // changed through disableChatFirst before the dialog is built. The activity's
                // finishing state is checked again before the dialog is shown.
                if(SettingManager.getInstance().isChatFirst())
                {
                    SettingManager.getInstance().disableChatFirst(false);
                    Activity activity = chatRoom;
                    if(!activity.isFinishing())
                    {
                        Dialog civilizationDialog = new Dialog(activity, R.style.Theme_KKDialog);
                        civilizationDialog.setCanceledOnTouchOutside(false);
                        View civilizationView = LayoutInflater.from(activity).inflate(R.layout.kk_civilization_dialog, null);
                        ((Button)civilizationView.findViewById(R.id.sure_btn)).setOnClickListener(new CivilizationConfirmClickListener(civilizationDialog));
                        civilizationDialog.setContentView(civilizationView);
                        civilizationDialog.show();
                    }
                }
                break;

            case 771:
                // Lucky-star polling. While surfaceTapped is true, each run requests the data and
                // re-posts 771 after luckyStarDelayMs. Once it is false, any pending 771 is
                // removed and the loop ends.
                if(chatRoom.surfaceTapped)
                {
                    ChatRoom.getTag(chatRoom);
                    chatRoom.requestLuckyStar();
                    ChatRoom.getHandler(chatRoom).sendEmptyMessageDelayed(771, chatRoom.luckyStarDelayMs);
                    return;
                }
                ChatRoom.getTag(chatRoom);
                ChatRoom.getHandler(chatRoom).removeMessages(771);
                return;

            case 772:
            {
                // obj is an ArrayList of LuckyStarInfo; when it is null nothing changes.
                ArrayList luckyStars = (ArrayList)message.obj;
                if(luckyStars != null)
                {
                    if(chatRoom.luckyStarList.isShown())
                        chatRoom.luckyStarList.setVisibility(View.VISIBLE);
                    chatRoom.luckyStarAdapter.setData(luckyStars);
                    // The tip (message 1025, arg1 0, so the default delay applies) is sent only
                    // while luckyStarTipShown is false and the list is non-empty. Flipping the flag
                    // afterwards stops it repeating.
                    if(!chatRoom.luckyStarTipShown && chatRoom.luckyStarAdapter.getCount() > 0 && !SettingManager.getInstance().isChatRoomGiftFirst() && AppUtils.getMinutesSinceLastLaunch() >= chatRoom.luckyStarTipMinutes)
                    {
                        // Posted with arg1 0, so case 1025 hides the tip after luckyStarDelayMs.
                        // The tip also needs isChatRoomGiftFirst() false and at least
                        // luckyStarTipMinutes since the last launch, and the time is saved as the
                        // room tip time.
                        sendEmptyMessage(1025);
                        SettingManager.getInstance().setRoomTipTime(chatRoom.dateFormat.format(new Date()));
                        chatRoom.luckyStarTipShown = !chatRoom.luckyStarTipShown;
                    }
                    // Hidden first; the loop below shows the bar again only when the best progress
                    // reaches 0.8.
                    chatRoom.luckyStarProgress.setVisibility(View.GONE);
                    LuckyStarInfo best = new LuckyStarInfo();
                    // The adapter's data takes the place of the payload when present. The loop
                    // keeps the entry with the highest progress, with the first one winning ties,
                    // and decides on the last pass. For progresses 0.5, 0.85 and 0.85, best is the
                    // second entry, and since 0.85 is at least 0.8 it is shown and
                    // luckyProgressVisible becomes true. With a maximum of 0.7 the bar stays
                    // hidden and the flag is false. An empty list skips the loop and leaves the
                    // flag unchanged.
                    if(chatRoom.luckyStarAdapter.getData() != null)
                        luckyStars = chatRoom.luckyStarAdapter.getData();
                    // Find the entry with the highest progress and show it once near completion
                    for(int k = 0; k < luckyStars.size(); k++)
                    {
                        if(k == 0)
                        {
                            best = (LuckyStarInfo)luckyStars.get(k);
                        } else
                        if(((LuckyStarInfo)luckyStars.get(k)).getProgress() > best.getProgress())
                        {
                            best = (LuckyStarInfo)luckyStars.get(k);
                        }
                        if(k == luckyStars.size() - 1)
                        {
                            if(best.getProgress() >= 0.8)
                            {
                                // While the list is open the bar stays hidden and only gets the
                                // new info; otherwise it is made visible and reset before the info
                                // is set.
                                if(!chatRoom.luckyStarList.isShown())
                                {
                                    chatRoom.luckyStarProgress.setVisibility(View.VISIBLE);
                                    if(!chatRoom.luckyStarList.isShown())
                                        chatRoom.luckyStarProgress.reset();
                                }
                                chatRoom.luckyStarProgress.setInfo(best);
                                chatRoom.luckyProgressVisible = true;
                                return;
                            }
                            chatRoom.luckyProgressVisible = false;
                            chatRoom.luckyStarProgress.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }

            case 773:
            {
                int giftCount = message.arg1;
                // The payload must be a String with at least one "_". For example, "a_b" gives "a"
                // and "b". Without one, parts[1] throws.
                String parts[] = ((String)message.obj).split("_");
                // Segments after the second "_" are ignored, and arg1 is passed through as the
                // gift count.
                chatRoom.luckyStarGiftLayout.setData(giftCount, parts[0], parts[1]);
                return;
            }

            case 774:
            {
                ChatRoom.getTag(chatRoom);
                if(message.obj != null)
                {
                    // Gift-sent event from a HashMap. giftId and luxury are unboxed, so a missing
                    // key throws NullPointerException. The lucky-star gift layout is hidden even
                    // when a name is empty.
                    HashMap giftInfo = (HashMap)message.obj;
                    ((Long)giftInfo.get("userid")).longValue();
                    String nickName = (String)giftInfo.get("nickName");
                    int giftId = ((Integer)giftInfo.get("giftId")).intValue();
                    String giftName = (String)giftInfo.get("giftName");
                    int luxury = ((Integer)giftInfo.get("luxury")).intValue();
                    chatRoom.luckyStarGiftLayout.setVisibility(View.GONE);
                    if(chatRoom.pubChatView != null && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(giftName))
                    {
                        chatRoom.pubChatView.addGiftMessage(nickName, giftName);
                        // Effects, the marquee item and the lucky-star refresh happen only while
                        // the activity is not paused and external storage is mounted; the chat
                        // line above is added either way.
                        if(!chatRoom.activityPaused && AppUtils.isSdCardMounted())
                        {
                            String effectUrl = null;
                            int effectType = 0;
                            // luxury picks the effect type: 1 gives 1, 2 gives 2 and 3 gives 5.
                            // Any other value leaves effectUrl null, so no effect plays, but the
                            // marquee still gets the item.
                            switch(luxury)
                            {
                            case 1:
                                effectType = 1;
                                effectUrl = GiftManager.getInstance().buildCategoryUrl(giftId);
                                break;

                            case 2:
                                effectType = 2;
                                effectUrl = GiftManager.getInstance().buildCategoryUrl(giftId);
                                break;

                            case 3:
                                effectType = 5;
                                effectUrl = GiftManager.getInstance().buildCategoryUrl(giftId);
                                break;

                            default:
                                break;
                            }
                            if(effectUrl != null)
                                chatRoom.videoChatController.showGiftEffect(effectType, 1, effectUrl);
                            boolean collapsed = ChatRoom.getRoomTopBar(chatRoom).isCollapsed();
                            GiftMarqueeItem marqueeItem = new GiftMarqueeItem(chatRoom, nickName, giftName);
                            // The marquee item is added with true only while the top bar is not
                            // collapsed.
                            chatRoom.giftMarquee.addItem(marqueeItem, !collapsed);
                            chatRoom.requestLuckyStar();
                        }
                        return;
                    }
                }
                return;
            }

            case 775:
            {
                // Reads the top activity of the front task; get(0) throws if getRunningTasks
                // returns an empty list. The red-packet icon fades in over 300 ms unless one of
                // the two red-packet screens is on top.
                ComponentName topActivity = ((ActivityManager)chatRoom.getSystemService("activity")).getRunningTasks(1).get(0).topActivity;
                ChatRoom.getTag(chatRoom);
                (new StringBuilder("RedPacket topActivity cls:")).append(topActivity.getShortClassName()).toString();
                if(!topActivity.getShortClassName().equals(".room.redpacket.RedPacketActivity") && !topActivity.getShortClassName().equals(".room.redpacket.RedPacketSendActivity"))
                {
                    ChatRoom.getTag(chatRoom);
                    chatRoom.fadeIn.setDuration(300L);
                    chatRoom.redPacketIcon.setAnimation(chatRoom.fadeIn);
                    chatRoom.redPacketIcon.setVisibility(View.VISIBLE);
                }
                return;
            }

            case 777:
                chatRoom.requestMembers();
                return;

            case 784:
                // Refreshes only when a video chat layout exists.
                if(ChatRoom.getVideoChatLayout(chatRoom) != null)
                    ChatRoom.getVideoChatLayout(chatRoom).refresh();
                return;

            case 1025:
                // Each 1025 creates a new TipPopup and overwrites popupHelper, so a 1026 dismisses
                // whichever popup is stored when it runs. The hide delay is arg1 milliseconds, or
                // luckyStarDelayMs when arg1 is 0.
                chatRoom.popupHelper = new TipPopup(chatRoom);
                chatRoom.popupHelper.show();
                chatRoom.popupHelper.setText(R.string.kk_news_luckystar_tip);
                if(message.arg1 == 0)
                {
                    sendEmptyMessageDelayed(1026, chatRoom.luckyStarDelayMs);
                    return;
                }
                sendEmptyMessageDelayed(1026, message.arg1);
                return;

            case 1026:
                if(chatRoom.popupHelper != null)
                    chatRoom.popupHelper.dismiss();
                return;

            case 1538:
                // Messages 1538 and 1539 pause or resume the marquee and hide or show it at the
                // same time; INVISIBLE keeps its layout space.
                chatRoom.giftMarquee.onPause();
                chatRoom.giftMarquee.setVisibility(View.INVISIBLE);
                return;

            case 1539:
                chatRoom.giftMarquee.onResume();
                chatRoom.giftMarquee.setVisibility(View.VISIBLE);
                return;

            default:
                return;
            }
            // Reached only by a plain break. If the pop layer is showing a GiftPopup, the dismiss
            // listener is set before dismiss() so that it applies to this dismissal.
            if(ChatRoom.getPopLayer(chatRoom) != null && ChatRoom.getPopLayer(chatRoom).isShowing() && (ChatRoom.getPopLayer(chatRoom).content instanceof GiftPopup))
            {
                ChatRoom.getPopLayer(chatRoom).dismissListener = new RoomDismissListener(this);
                ChatRoom.getPopLayer(chatRoom).dismiss();
            }
            return;
        }
        ChatRoom.getTag(chatRoom);
        (new StringBuilder("REFRESH_MEM_COUNT:mRoomMemTotalCount = ")).append(chatRoom.roomMemTotalCount).append(" mTabMember = ").append(String.valueOf(chatRoom.tabMember)).toString();
        // Skipped when the member tab view is null.
        if(chatRoom.tabMember != null)
        {
            // Negative totals are shown as 0. The first two characters of the formatted tab text
            // get 15 dp and the rest 12 dp, scaled by AppPaths.density; at density 2.0 that is 30
            // px and 24 px. The formatted text must be at least two characters long, or setSpan
            // throws.
            int count = Math.max(0, chatRoom.roomMemTotalCount);
            SpannableString tabText = new SpannableString(chatRoom.getString(R.string.kk_room_tab_viewer, String.valueOf(count)));
            tabText.setSpan(new AbsoluteSizeSpan((int)(15.0F * AppPaths.density)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tabText.setSpan(new AbsoluteSizeSpan((int)(12.0F * AppPaths.density)), 2, tabText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatRoom.tabMember.setText(tabText);
        }
    }
}
