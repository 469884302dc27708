/*
 * Builds and drives one chat row inflated from kk_room_msg_pictextaudio. The constructor looks up
 * its views, reward labels and popup layer, and bindMessage detaches the click listeners left from
 * the previous message. The PlayerStateListener callbacks post send-status messages to a
 * SendStatusHandler, which shows the sending spinner, the done state or the failed icon. It also
 * offers a login and cancel popup through showOptions and a recharge prompt through the static
 * showRechargeDialog.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.EmoticonParser;
import com.galmeto.meshow.room.poplayout.NameCardPopup;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.util.RechargeLauncher;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.widget.AlertDialogBuilder;

public class ChatMessageViewHolder implements PlayerStateListener, ChatItemView
{
    /**图片资源加载**/
    public CachedImageLoader fileLoader;

    public Context context;

    private View itemView;
    
    public View playLayout;
    
    public View loveLayout;
    
    public View commentLayout;
    
    public View msgLayout;

    private ImageView image;

    public ImageView playButton;

    public ImageView msgImage;

    /**点赞**/
    public TextView loveText;
    
    /**文字内容**/
    public TextView contentText;

    /**评论**/
    public TextView commentText;
    
    public TextView audioText;

    public TextView timeText;
    
    public ImageView audioIcon;
    
    /**动态状态图标**/
    public ImageView sendingIcon;
    
    public EmoticonParser emoticonParser;
    
    int pendingState = 0;
    
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the holder must
     * be created on a thread with a Looper, normally the main thread, where the status updates
     * then run.
     */
    public Handler handler = new SendStatusHandler(this);
    
    public View.OnClickListener clickListener = new RewardPickListener(this);
    

    static final String TAG = DynamicCommentView.class.getSimpleName();

    // Starts the recharge flow directly, or first asks with a not-enough-money dialog.
    static void showRechargeDialog(ChatMessageViewHolder holder)
    {
        // Recharge mode 0 launches the recharge flow with no dialog; any other mode shows a
        // not-enough-money dialog whose positive button goes to PaymentMethodsListener.
        if (SettingManager.getInstance().getRechargeMode() == 0)
        {
            new RechargeLauncher(holder.context, -1, SettingManager.getInstance().getUserId()).launch();
        }
        else
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(holder.context);
            builder.title = holder.context.getString(R.string.app_name);
            builder.message = holder.context.getString(R.string.kk_not_enough_money);
            builder.setPositiveButton(R.string.kk_give_money, new PaymentMethodsListener(holder)).setNegativeButton(R.string.kk_cancel, null);
            builder.setCancelable(Boolean.valueOf(false));
            builder.cancelListener = new EmptyCancelListener(holder);
            builder.create().show();
        }
    }

    public ChatMessageViewHolder(Context context, Bitmap avatar, EmoticonParser parser, CachedImageLoader fileLoader)
    {
        this.context = context;
        emoticonParser = parser;
        this.fileLoader = fileLoader;
        
        // Inflating without a parent drops the root's layout parameters until a container adds the
        // view.
        itemView = LayoutInflater.from(context).inflate(R.layout.kk_room_msg_pictextaudio, null);
        image = (ImageView) itemView.findViewById(R.id.img);
        timeText = (TextView) itemView.findViewById(R.id.time_tag);
        contentText = (TextView) itemView.findViewById(R.id.msg_txt);        
        sendingIcon = (ImageView) itemView.findViewById(R.id.sending_icon);
        msgImage = (ImageView) itemView.findViewById(R.id.msg_img);
        playButton = (ImageView) itemView.findViewById(R.id.msg_paly);
        audioText = (TextView) itemView.findViewById(R.id.msg_audio_txt);
        audioIcon = (ImageView) itemView.findViewById(R.id.msg_audion_img);
        itemView.findViewById(R.id.love_img);
        loveText = (TextView) itemView.findViewById(R.id.love_txt);
        itemView.findViewById(R.id.comment_img);
        commentText = (TextView) itemView.findViewById(R.id.comment_txt);
        
        // popupHelper is set only when the context is a ChatRoom, and showOptions calls it
        // directly, so showOptions needs that case.
        if (context instanceof ChatRoom)
            popupHelper = ((ChatRoom) context).getPopLayer();
        loveCounts = SettingManager.getInstance().getRewardListCount();
        String[] rewardDes = SettingManager.getInstance().getRewardListDes();
        emptyLabels = new String[]
        { "" };
        // Builds one label per reward level by pairing each count with the description at the same
        // index, so rewardDes needs at least as many entries as loveCounts; counts {"1","5"} with
        // descriptions {"a","b"} give "❤x1  a" and "❤x5  b". If either array is null, loveTexts
        // stays null.
        if (loveCounts != null && rewardDes != null){
            loveTexts = new String[1][loveCounts.length];
            for (int i = 0; i < loveCounts.length; i++) {
                loveTexts[0][i] = "❤x" + loveCounts[i] + "  " + rewardDes[i];
            }
        }

        playLayout = itemView.findViewById(R.id.msg_play_layout);
        commentLayout = itemView.findViewById(R.id.comment_layout);
        loveLayout = itemView.findViewById(R.id.love_layout);
        msgLayout = itemView.findViewById(R.id.msg_layout);

        // A null or recycled avatar leaves the layout's default image in place.
        if (avatar != null && !avatar.isRecycled())
        {
            image.setImageBitmap(avatar);
        }
    }
    
    public View.OnLongClickListener longClickListener;
    
    @Override
    public void setLongClickListener(View.OnLongClickListener listener)
    {
    }
    
    public int getSendType()
    {
        return 0;
    }
    
    /**
     * Called by SendStatusHandler before it hides the spinner (onSendDone) or shows the failed
     * icon (onSendFailed); both are empty here.
     */
    public void onSendDone()
    {
    }
    
    public void onSendFailed()
    {
    }
    
    /**
     * Shows a popup with a login item and a cancel item, in that order; both click handlers
     * dismiss the popup after acting.
     */
    final void showOptions()
    {
        NameCardPopup pop = new NameCardPopup(context);
        
        View.OnClickListener loginOnClickListener = new LoginClickListener(this);
        View.OnClickListener actionListener = new ActionClickListener(this);
        addOption(pop, R.string.kk_room_force_exit_dialog_login, loginOnClickListener);
        addOption(pop, R.string.kk_cancel, actionListener);
        
        popupHelper.setContent(pop);
        popupHelper.show();
        
    }

    private void addOption(NameCardPopup pop, int textRes, View.OnClickListener listener)
    {
        TextView item = new TextView(context);
        item.setText(textRes);
        item.setTextColor(Color.BLACK);
        // Padding is in pixels, so the items' size varies with screen density.
        item.setPadding(32, 32, 32, 32);
        item.setOnClickListener(listener);
        pop.addView(item);
    }

    
    String[][] loveTexts;
    
    String[] loveCounts;

    String[] emptyLabels;
    
    PopLayer popupHelper;

    @Override
    public void bindMessage(ChatMessage msg) {
        
        // Detaching every click listener keeps a reused row from acting on the message it showed
        // before.
        msgImage.setOnClickListener(null);
        loveLayout.setOnClickListener(null);
        commentLayout.setOnClickListener(null);
        msgLayout.setOnClickListener(null);
        commentLayout.setOnClickListener(null);
        msgLayout.setOnLongClickListener(null);
        playLayout.setOnClickListener(null);
        sendingIcon.setOnClickListener(null);

    }

    @Override
    public void setDynamicCallback(AudioPlayer player)
    {
    }
    
    @Override
    public final View getView()
    {
        return itemView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void setImage(Bitmap imgBmp)
    {
        // Null or recycled bitmaps are ignored, keeping the current image.
        if (imgBmp != null && !imgBmp.isRecycled())
        {
            image.setImageBitmap(imgBmp);
        }
    }
    
    @Override
    public final void onShow()
    {
        // onShow and onHide both post status 1, which shows the animated sending icon; posting
        // through the handler makes the icon change run on the handler's thread even when the
        // message is notified from another thread.
        Message msg = handler.obtainMessage(1, 1, 0);
        handler.sendMessage(msg);
    }

    @Override
    public final void onHide()
    {
        Message msg = handler.obtainMessage(1, 1, 0);
        handler.sendMessage(msg);
    }

    @Override
    public final void onPlay()
    {
        // Status 10 hides the icon after onSendDone.
        Message msg = handler.obtainMessage(1, 10, 0);
        handler.sendMessage(msg);
    }

    @Override
    public final void onStop()
    {
        // Status 2 shows the failed icon after onSendFailed.
        Message msg = handler.obtainMessage(1, 2, 0);
        handler.sendMessage(msg);
    }
}
