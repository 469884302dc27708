/*
 * Shows one user's profile card and keeps it in step with replies from the server. onCreate and
 * onNewIntent read the user id, show a loading dialog and start a background load. SessionManager
 * then calls onMessage with typed replies, and the type 10005001 branch rebuilds the card from a
 * fresh UserProfile. Other branches handle avatar downloads, photo uploads and deletes, follow
 * results, props and lucky ids. The activityPaused flag is set in onPause and onStop and cleared
 * in onResume and onNewIntent; while it is set, onMessage drops every reply except the rc 30001005
 * one. Requests are queued on taskQueue, and onDestroy flushes it and releases the loaders,
 * adapters and dialogs.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.dynamic.DynamicDataManager;
import com.galmeto.meshow.dynamic.DynamicTextBinder;
import com.galmeto.meshow.dynamic.UserDynamicNew;
import com.galmeto.meshow.imageviewer.PhotoViewer;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.PhotoScroller;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.FamilyMedal;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.download.DownloadManager;
import com.galmeto.meshow.download.DownloadTask;
import com.galmeto.meshow.download.UploadManager2;
import com.galmeto.meshow.download.UploadTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.room.poplayout.NameCardPopup;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Profile card screen for one user id. Server replies arrive through onMessage, keyed by
 * type; most of them are ignored while the screen is paused.
 */
public class NameCard extends Activity implements MessageListener {
    final String logTag = NameCard.class.getSimpleName();
    private CachedImageLoader thumbnailLoader;
    private DynamicTextBinder dynamicFormatter;
    private ImageCacheConfig cacheConfig;
    /**
     * Id of the user on the card, from the userid extra; -1 marks an absent extra, and onCreate
     * then stops after an alert.
     */
    int userId;
    /**
     * Set in onPause and onStop and cleared in onResume and onNewIntent; onMessage returns early
     * on it for every reply except rc 30001005.
     */
    boolean activityPaused;
    /**
     * Profile from the last successful 10005001 reply. It is null until that reply arrives and
     * again after onNewIntent or onDestroy, so code that reads it has to run after a load.
     */
    UserProfile userCard;
    /**
     * 当前直播状态
     */
    private int liveType;
    /**
     * 下次直播的时间
     */
    private long nextPlayTime;
    /**
     * 上次直播的时间
     */
    private long lastPlayTime;

    /**
     * Handler bound to this activity; the annotation only silences the lint warning about a
     * handler that holds its outer class.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new MessageHandler(this);

    /**
     * Holds the ApiRequest tasks this screen starts: name card reloads, photo deletes and one car
     * task after a follow. onDestroy calls flush on it.
     */
    TaskBuffer taskQueue = new TaskBuffer();
    /**
     * Attached to the live room area at the end of every successful 10005001 reply, after branches
     * that set that listener to null.
     */
    private View.OnClickListener liveRoomClickListener = new CardClickListener(this);

    /**
     * Shown during the loads started by onCreate and onNewIntent and dismissed by the 10005001
     * reply; cancelling it finishes the activity.
     */
    private ProgressDialog loadingDialog;

    View photoView;
    private View liveRoomLayout;
    private View photoLayout;
    PhotoScroller photoScroller;
    private View propsView;
    private GridView propsGrid;
    private PropsAdapter propsAdapter;
    private View dynamicView;
    private TextView dynamicComment;
    private TextView dynamicReward;
    private ImageView messagePhoto;
    private TextView dynamicDate;
    private TextView dynamicContent;
    private DynamicDataManager dynamicHelper;
    private TextView mediaLength;
    private ImageView mediaIcon;
    private ImageView imagePlay;
    /**
     * From the istask extra. After the first successful follow it queues createCarTask(10000003)
     * and is cleared, so that request goes out at most once for each activity instance.
     */
    private boolean fromTask;
    /**
     * Layer over the root scroll view that hosts the NameCardPopup opened by showUserPop.
     */
    PopLayer popupLayer;
    private View toolbar;
    private TextView attentionText;
    private TextView moreText;
    private View reportItemView;
    /**
     * Drop-down that holds the report item, sized in onCreate to 78.5 by 75.5 units scaled by
     * AppPaths.density.
     */
    private PopupWindow morePopup;
    /**
     * DCIM/Camera folder on external storage, created in onCreate; takePhoto names its capture
     * file inside it.
     */
    File cameraDir;
    /**
     * Target file that takePhoto hands to the camera. onActivityResult reads it back for
     * CAMERA_IMAGE1, so it must still hold the same file when the result arrives.
     */
    File captureFile;
    /**
     * Busy dialog for follow requests: the 10094 reply replaces it with a new dialog, and the
     * follow and unfollow replies dismiss whichever one it holds.
     */
    ProgressDialog busyDialog;
    /**
     * Horizontal progress dialog for the running upload; the UploadTask gets it as its progress
     * view, and the 204 reply resets it to 0 and dismisses it.
     */
    ProgressDialog uploadDialog;
    /**
     * RefreshHandler; after a successful photo upload it gets an empty message with what = 1,
     * delayed by 400 ms.
     */
    Handler delayHandler;
    /**
     * Key from SessionManager.addListener in onCreate; onDestroy passes it to removeListener so
     * this activity stops getting onMessage calls.
     */
    private String listenerKey;
    private TextView actorText;
    private TextView richText;
    private ProgressBar actorProgress;
    private ProgressBar richProgress;
    private ProgressBar carProgress;
    private ImageView avatarView;
    private TextView sexIcon;
    private TextView familyMedalIcon;
    private TextView nameText;
    private TextView cityText;
    private TextView idText;
    private View operationButton;
    private ImageView actorStartIcon;
    private ImageView actorEndIcon;
    private ImageView richEndIcon;
    private ImageView richStartIcon;
    private TextView roomPlayText;
    private TextView followsCountText;
    private TextView fansCountText;
    private ImageView playIcon;
    private ScrollView rootScrollView;
    /**
     * Decides whether onResume reloads the user's own card: 16 reloads. onActivityResult copies
     * result codes 15 and 16 into it, so a 15 result skips one reload, and onResume sets it back
     * to 16 afterwards.
     */
    private int resumeCode = 16;
    /**
     * True when AppPaths.isInitialized was set at creation. onCreate clears that global and
     * onDestroy sets it again, so it reads false while this card is alive.
     */
    private boolean restoreFlag = false;
    /**
     * True when the shown id equals the signed-in user id; it selects edit features, the own-card
     * reloads and the lucky id handling.
     */
    boolean isSelf = false;
    /**
     * When false, the next 10005001 reply shows carProgress. onResume on the own card and the
     * 10005019 reply set it, and every 10005001 reply clears it.
     */
    private boolean resumedFromRefresh = false;
    /**
     * Read in onActivityResult to route a picked or captured image: ACTION_ADD_DYNAMIC opens
     * UserDynamicNew, ACTION_ADD_PHOTO uploads it, and any other value, including the starting 0,
     * drops the image.
     */
    int pendingAction = 0;
    /**
     * Id line colors used by updateLevelBadge: highlight for lucky id type 1, normal for other
     * types and for plain ids, while type 2 uses red.
     */
    private int highlightColor = Color.parseColor("#e67200");
    private int normalColor = Color.parseColor("#898888");

    /**
     * Opens PhotoViewer on the loaded card's photo list, starting at index; it reads userCard, so
     * it needs a finished load.
     */
    void openPhotoViewer(int index) {
        ArrayList photos = userCard.getPhotoList();
        Intent intent = new Intent(this, PhotoViewer.class);
        intent.putExtra("photos", photos);
        intent.putExtra("viewStart", index);
        startActivity(intent);
    }

    /**
     * A null request from the factory is skipped. The result comes back as a 10004002 reply, which
     * removes the photo from the scroller and from the card.
     */
    void deletePhoto(PhotoInfo photo) {
        ApiRequest request = HttpTaskManager.getInstance().createDeletePhotoTask(photo);
        if (request != null) {
            taskQueue.addTask(request);
        }
    }

    /**
     * Opens the user action pop on popupLayer, with its own click listener and a dismiss listener
     * on the layer.
     */
    void showUserPop() {
        // A new pop is built only when the layer is hidden or shows some other kind of pop. A
        // NameCardPopup that is already open is left as it is.
        if (!popupLayer.isShowing() || !(popupLayer.content instanceof NameCardPopup)) {
            NameCardPopup pop = new NameCardPopup(this);
            pop.setOnClickListener(new UserPopActionListener(this));
            popupLayer.dismissListener = new UserPopDismissListener(this);
            popupLayer.setContent(pop);
            popupLayer.show();
        }
    }

    /**
     * The light theme wrapper styles both the list and the dialog. Items are listed camera first,
     * then gallery, with -1 so nothing starts checked; PhotoSourceListener gets the tapped index,
     * and cancel goes to PhotoDialogCancelListener.
     */
    void showAddPhotoDialog() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        String cancelText = getString(R.string.kk_cancel);
        String[] items = {getString(R.string.kk_take_photo_camera), getString(R.string.kk_take_photo_grallery)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(wrapper, android.R.layout.simple_list_item_1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setSingleChoiceItems(adapter, -1, new PhotoSourceListener(this));
        builder.setNegativeButton(cancelText, new PhotoDialogCancelListener(this)).setTitle(R.string.kk_add_photo_title);
        builder.create().show();
    }

    /**
     * Asks a camera app to write the full image into captureFile and return with CAMERA_IMAGE1.
     * When no camera app handles the intent, the exception is printed and nothing else happens,
     * but captureFile has already been replaced.
     */
    void takePhoto() {
        try {
            File dir = cameraDir;
            Date date = new Date(System.currentTimeMillis());
            // The name holds the capture time in milliseconds, so each capture gets its own file.
            String fileName = "IMG_" + date.getTime() + ".jpg";
            captureFile = new File(dir, fileName);
            // The output extra carries the file Uri the camera writes to; the result intent's data
            // is not read for this request.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(captureFile));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_IMAGE1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    void pickFromGallery() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        try {
            startActivityForResult(intent, CAMERA_GALLEY_IMAG1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts app-wide setup when the process opens straight into this screen, before the
        // SettingManager calls below.
        if (!SettingManager.isInitialized())
            KKLive.init(this);

        setContentView(R.layout.kk_namecard);
        // Clears the global flag while this card lives; restoreFlag lets onDestroy set it back.
        if (AppPaths.isInitialized) {
            restoreFlag = true;
            AppPaths.isInitialized = false;
        }

        // -1 stands for an absent userid extra and is checked right below.
        userId = this.getIntent().getIntExtra("userid", -1);
        fromTask = this.getIntent().getBooleanExtra("istask", false);
        this.getIntent().getIntExtra("myLove", 0);
        this.getIntent().getBooleanExtra("isRoomIn", false);
        getIntent().getIntExtra("rankTimeIndex", 0);

        // On an absent id or a network type of 0 the method returns after the alert: no views are
        // bound, no session listener is added and no load starts.
        if (userId == -1) {
            AppUtils.showAlertDialogResId(this, R.string.kk_no_this_user);
            return;
        }
        if (AppUtils.getNetworkType(this) == 0) {
            AppUtils.showAlertDialogResId(this, R.string.kk_error_no_network);
            return;
        }

        // isSelf decides the own-card behaviour of onResume and several reply branches.
        if (userId == SettingManager.getInstance().getUserId())
            isSelf = true;
        // mkdirs is also called when the folder already exists; its result is not checked.
        cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        cameraDir.mkdirs();

        delayHandler = new RefreshHandler(this);

        // The report item is inflated once and reused as the content of the more menu each time it
        // opens.
        reportItemView = View.inflate(this, R.layout.kk_namecard_toolbar_reprot_item, null);
        // Width and height are 78.5 and 75.5 units times density; for example density 2 gives 157
        // by 151 px.
        morePopup = new PopupWindow(reportItemView, (int) (78.5 * AppPaths.density),
                (int) (75.5 * AppPaths.density));

        operationButton = findViewById(R.id.opreation_bt);
        toolbar = findViewById(R.id.namecard_toolbar);

        attentionText = (TextView) findViewById(R.id.namecard_attention);

        findViewById(R.id.namecard_whisper);
        View toolbarWhisperBtn = findViewById(R.id.namecard_toolbar_whisper);
        toolbarWhisperBtn.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                // 回到聊天室页面私聊
                openChatRoom(true);
            }
        });

        moreText = (TextView) findViewById(R.id.namecard_more);
        findViewById(R.id.namecard_toolbar_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMoreMenu(true);
            }
        });

        reportItemView.findViewById(R.id.namecard_toolbar_report).setOnClickListener(
                new ReportClickListener(this));
        // Pops are laid over the root scroll view.
        popupLayer = new PopLayer(findViewById(R.id.namecard_root_view));

        // 返回
        ImageView left = (ImageView) findViewById(R.id.left_bt);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Touches outside do not cancel the dialog, but a cancel by the back key finishes the
        // activity.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        dynamicComment = (TextView) findViewById(R.id.dynamic_comment);
        dynamicReward = (TextView) findViewById(R.id.dynamic_reward);
        mediaLength = (TextView) findViewById(R.id.media_length);
        findViewById(R.id.dynamicbut);
        dynamicView = findViewById(R.id.dynamic_view);
        // Tapping the news area goes to DynamicClickListener.
        dynamicView.setOnClickListener(new DynamicClickListener(this));

        avatarView = (ImageView) findViewById(R.id.avatar);
        actorText = (TextView) findViewById(R.id.actor_text);
        actorProgress = (ProgressBar) findViewById(R.id.actor_progress);
        richProgress = (ProgressBar) findViewById(R.id.rich_progress);
        carProgress = (ProgressBar) findViewById(R.id.car_progress_bar);

        photoLayout = findViewById(R.id.pthto_layout);
        propsView = findViewById(R.id.props_view);
        propsGrid = (GridView) findViewById(R.id.props_grid);
        propsGrid.setFocusable(false);

        // The adapter is built with the user id known at creation; onNewIntent does not rebuild
        // it.
        propsAdapter = new PropsAdapter(this, userId);
        propsGrid.setAdapter(propsAdapter);

        richText = (TextView) findViewById(R.id.rich_text);
        sexIcon = (TextView) findViewById(R.id.sex_icon);

        familyMedalIcon = ((TextView) findViewById(R.id.family_medal_icon));
        cityText = (TextView) findViewById(R.id.city);
        idText = ((TextView) findViewById(R.id.id));
        nameText = ((TextView) findViewById(R.id.name));
        actorStartIcon = (ImageView) findViewById(R.id.actor_image_start);
        richStartIcon = (ImageView) findViewById(R.id.rich_image_start);
        actorEndIcon = (ImageView) findViewById(R.id.actor_image_end);
        richEndIcon = (ImageView) findViewById(R.id.rich_image_end);

        photoView = findViewById(R.id.photo_view);
        photoView.setVisibility(View.GONE);
        liveRoomLayout = findViewById(R.id.live_room_layout);
        playIcon = (ImageView) findViewById(R.id.play_icon);

        // The scroller is looked up inside the photo view, which stays GONE until a load or upload
        // shows it.
        photoScroller = (PhotoScroller) photoView.findViewById(R.id.photo_view)
                .findViewById(R.id.photo_list);

        rootScrollView = (ScrollView) findViewById(R.id.namecard_root_view);

        roomPlayText = (TextView) findViewById(R.id.room_play_start);
        fansCountText = (TextView) findViewById(R.id.fans_count);
        followsCountText = (TextView) findViewById(R.id.follows_count);
        messagePhoto = (ImageView) findViewById(R.id.messagephoto);
        mediaIcon = (ImageView) findViewById(R.id.media_icon);
        imagePlay = (ImageView) findViewById(R.id.image_play);
        dynamicDate = (TextView) findViewById(R.id.dynamic_date);
        dynamicContent = (TextView) findViewById(R.id.dynamic_content);

        // Thumbnail cache named picture, sized by ApiRequests.getCacheSize; the loader below draws
        // news thumbnails at 80 by 62 units and shows kk_live_room_bg_3 while loading.
        cacheConfig = new ImageCacheConfig("picture");
        cacheConfig.cacheSize = ApiRequests.getCacheSize(this);

        thumbnailLoader = new CachedImageLoader(this, (int) (AppPaths.density * 80),
                (int) (AppPaths.density * 62));
        thumbnailLoader.setImageCache(ImageHelper.findOrCreateCache(this, cacheConfig));
        thumbnailLoader.setLoadingImage(R.drawable.kk_live_room_bg_3);

        // Used by the 10005001 branch to bind the news text; its bindText result says whether the
        // entry gets the level-up picture.
        dynamicFormatter = new DynamicTextBinder(this, dynamicHelper, 30, userCard);

        // Switches the toolbar for this user before any data arrives.
        updateToolbarVisibility();

        dynamicHelper = new DynamicDataManager(this);

        // From here on SessionManager delivers replies to onMessage.
        listenerKey = SessionManager.getInstance().addListener(this);
        busyDialog = new ProgressDialog(NameCard.this);
        busyDialog.setCanceledOnTouchOutside(false);

        // The loading dialog stays up until the 10005001 reply dismisses it.
        loadingDialog.setMessage(getString(R.string.kk_loading));
        loadingDialog.show();
        loadUserInfo();
        // Registers this activity as the app context for AppUtils.
        AppUtils.setAppContext(this);

    }

    /**
     * The user load runs on a new thread so the UI thread is not blocked; its reply comes back
     * through onMessage.
     */
    private void loadUserInfo() {
        new Thread(new LoadUserRunnable(this)).start();
    }

    /**
     * Layout click handler that opens this user's room without the private chat extras.
     */
    public void goCharRoom(View v){
        openChatRoom(false);
    }

    /**
     * For the signed-in user's own card it only shows a toast. It reads userCard, so it needs a
     * finished load.
     */
    private void openChatRoom(boolean isPrivate) {
        if (SettingManager.getInstance().getUserId() == userCard.getUserId()) {
            AppUtils.showToastResId(this, R.string.kk_live_apply);
        } else {
            Intent intent = new Intent(this, ChatRoom.class);

            // AppPaths.openRoomId is the id of the room that is open. 0 means none:
            // just open this user's room. The same id brings the existing room to the front. A
            // different id finishes the open ChatRoom first, then records the new id.
            if (AppPaths.openRoomId == 0) {
                intent.putExtra("roomId", userCard.getUserId());
            } else if (AppPaths.openRoomId == userCard.getUserId()) {
                intent.putExtra("roomId", userCard.getUserId());
                AppPaths.openRoomId = userCard.getUserId();
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else if (AppPaths.openRoomId != userCard.getUserId()) {
                if (ChatRoom.currentActivity != null) {
                    ChatRoom.currentActivity.finish();
                    ChatRoom.currentActivity = null;
                }
                intent.putExtra("roomId", userCard.getUserId());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppPaths.openRoomId = userCard.getUserId();
            }

            // Private mode adds tab 1 and a ChatTarget with this user's id and nickname.
            if (isPrivate) {
                intent.putExtra("isPrivate", true);
                intent.putExtra("tab", 1);
                intent.putExtra("chatTo", new ChatTarget(userCard.getUserId(), userCard.getNickName()));
            }

            startActivity(intent);
        }
    }

    /**
     * Reuses the activity for another user: it resets the live times, photos and card, scrolls to
     * the top, shows the loading dialog and starts a fresh load.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        liveType = 0;
        // Cleared here so replies for the new user are handled even if no onResume follows.
        activityPaused = false;
        userId = intent.getIntExtra("userid", -1);

        if (userId == -1) {
            AppUtils.showAlertDialogResId(this, R.string.kk_no_this_user);
        }
        if (AppUtils.getNetworkType(this) == 0) {
            AppUtils.showAlertDialogResId(this, R.string.kk_error_no_network);
            return;
        }

        loadingDialog.setMessage(getString(R.string.kk_loading));
        loadingDialog.show();

        // isSelf is set both ways here, since the activity may have shown the user's own card
        // before.
        if (userId == SettingManager.getInstance().getUserId())
            isSelf = true;
        else
            isSelf = false;

        // Both scroll views go back to their start so the new card is shown from the top.
        photoScroller.smoothScrollTo(0, 0);
        rootScrollView.smoothScrollTo(0, 0);

        nextPlayTime = 0l;
        lastPlayTime = 0l;
        photoScroller.clearPhotos();
        // Until the new reply arrives userCard stays null, and handlers that read it have nothing
        // to use.
        if (userCard != null)
            userCard.clear();
        userCard = null;

        loadUserInfo();
        // Runs after the load starts, so the toolbar switches at once rather than waiting for the
        // reply.
        updateToolbarVisibility();
    }

    /**
     * Uses the same test as isSelf: the shown id compared with the signed-in user id.
     */
    private void updateToolbarVisibility() {
        // Other users' cards get the follow/whisper toolbar instead of the edit button. Your own
        // card gets the edit button and title back.
        if (userId != SettingManager.getInstance().getUserId()) {
            operationButton.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            findViewById(R.id.titile).setVisibility(View.GONE);
        } else {
            operationButton.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.titile).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the menu when it is showing; otherwise it opens only when show is true, so a call
     * with false never opens it.
     */
    final void toggleMoreMenu(boolean show) {
        if (morePopup == null)
            return;
        if (morePopup.isShowing()) {
            morePopup.dismiss();
            if (moreText != null) {
            }
        } else {
            if (show) {
                View moreButton = findViewById(R.id.namecard_toolbar_more);
                int w = reportItemView.getWidth();
                // The x offset centres the 78.5-unit menu under the button: a 200 px button at
                // density 2 gives (200 - 157) / 2 = 21 px after truncation, and y drops it 11.5
                // units below.
                morePopup.showAsDropDown(moreButton,
                        (int) ((moreButton.getWidth() - 78.5 * AppPaths.density) / 2),
                        (int) (11.5 * AppPaths.density));
            }
        }
    }

    /**
     * While the menu shows, the first ACTION_DOWN closes it and is not dispatched, so the tap does
     * not reach the view under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (morePopup != null && morePopup.isShowing() && e.getAction() == MotionEvent.ACTION_DOWN) {
            toggleMoreMenu(false);
            return false;
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    /**
     * Back closes an open more menu instead of going to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && morePopup != null && morePopup.isShowing()) {
            toggleMoreMenu(false);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Back finishes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Starts the card scrolled to the top once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rootScrollView != null)
            rootScrollView.smoothScrollTo(0, 0);
    };

    /**
     * The photo scroller resumes with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;

        if (photoScroller != null)
            photoScroller.resume();

        // On the first resume after onCreate resumeCode is already 16, so the own card also starts
        // CardLoadRunnable beside the load from onCreate.
        if (isSelf) {
            if (resumeCode == 16) {
                new Thread(new CardLoadRunnable(this)).start();
            }
            resumedFromRefresh = true;
            resumeCode = 16;
        }
    }

    /**
     * Also marks the screen paused, so replies after onStop are dropped, and pauses the scroller.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityPaused = true;
        if (photoScroller != null)
            photoScroller.pause();
    }

    /**
     * Draws the id line from userCard, so it needs a loaded card. A positive lucky id is shown
     * with a type icon and color; otherwise the plain user id follows the kk_id_ prefix in the
     * normal color. For example, lucky id 8888 of type 2 with light 1 shows the lit icon and red
     * text " 8888".
     */
    private void updateLevelBadge() {
        int userLuckyId = userCard.getUserLuckyId();
        if (userLuckyId > 0) {
            int color = highlightColor;
            Drawable headStateIcon = null;
            switch (userCard.getUserLuckyIdType()) {
                case 1:
                    headStateIcon = getResources().getDrawable(R.drawable.kk_icon_perrty);
                    break;
                case 2:
                    headStateIcon = userCard.getLuckIdLight() == 1 ? getResources().getDrawable(
                            R.drawable.kk_icon_zun) : getResources().getDrawable(
                            R.drawable.kk_icon_zun_disabled);
                    color = Color.RED;
                    break;
                default:
                    color = normalColor;
                    break;
            }

            // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
            // minimum size first.
            if (headStateIcon != null) {
                headStateIcon.setBounds(0, 0, headStateIcon.getMinimumWidth(),
                        headStateIcon.getMinimumHeight());
            }
            idText.setCompoundDrawables(headStateIcon, null, null, null);
            idText.setTextColor(color);
            // The leading space keeps the number off the icon.
            idText.setText(" " + userLuckyId);
        } else {
            idText.setCompoundDrawables(null, null, null, null);
            idText.setText(getString(R.string.kk_id_) + userCard.getUserId());
            idText.setTextColor(normalColor);
        }
    }

    /**
     * Layout click handler for the edit button.
     */
    public void goNameCardEdit(View view) {
        openNameCardEdit();
    }

    /**
     * Request code 16; when the edit screen returns result 15 or 16, onActivityResult stores it in
     * resumeCode.
     */
    final void openNameCardEdit() {
        Intent intent = new Intent(NameCard.this, MyNameCardEdit.class);
        startActivityForResult(intent, 16);
    }

    /**
     * RESULT_OK is acted on only for the two image request codes. Non-OK results 15 and 16 set
     * resumeCode whatever the request, and other codes are left to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_GALLEY_IMAG1:// 相册返回
                    // With no network the image is dropped with a toast before any routing.
                    if (AppUtils.getNetworkType(this) == 0) {
                        AppUtils.showToastResId(this, R.string.kk_error_no_network);
                        break;
                    }
                    // No Uri, or a Uri that AppUtils cannot turn into a file path, gives the
                    // file-not-found toast.
                    if (data == null || data.getData() == null) {
                        AppUtils.showToastResId(this, R.string.kk_error_file_not_found);
                        break;
                    }
                    String path = AppUtils.getPathFromUri(this, data.getData());
                    if (path == null) {
                        AppUtils.showToastResId(this, R.string.kk_error_file_not_found);
                        break;
                    } else {
                        // pendingAction decides where the path goes: a new dynamic post or a photo
                        // upload.
                        if (pendingAction == ACTION_ADD_DYNAMIC) {
                            Intent intentDynamic = new Intent(NameCard.this, UserDynamicNew.class);
                            intentDynamic.putExtra("imgpath", path);
                            startActivity(intentDynamic);
                        } else if (pendingAction == ACTION_ADD_PHOTO) {
                            uploadPhoto(new File(path), 2);
                        }
                    }
                    break;
                case CAMERA_IMAGE1:// 照相返回
                    if (AppUtils.getNetworkType(this) == 0) {
                        AppUtils.showToastResId(this, R.string.kk_error_no_network);
                        break;
                    }

                    // The camera result uses the captureFile chosen in takePhoto; the data intent
                    // is not read.
                    if (pendingAction == ACTION_ADD_DYNAMIC) {
                        Intent intentDynamic = new Intent(NameCard.this, UserDynamicNew.class);
                        intentDynamic.putExtra("imgpath", captureFile.getAbsolutePath());
                        startActivity(intentDynamic);
                    } else if (pendingAction == ACTION_ADD_PHOTO) {
                        uploadPhoto(captureFile, 2);
                    }
                    break;
            }
        } else if (resultCode == 15) {
            resumeCode = 15;
        } else if (resultCode == 16) {
            resumeCode = 16;
        }
        // super sees every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request codes for the gallery and camera results; they must differ from each other and from
     * the 16 used by openNameCardEdit.
     */
    private final static int CAMERA_GALLEY_IMAG1 = 3021;
    private final static int CAMERA_IMAGE1 = 3023;

    /**
     * Returns with a toast when the file is null or absent. Otherwise it hands an UploadTask to
     * UploadManager2 and shows a cancellable progress dialog whose cancel goes to
     * UploadCancelListener with that task.
     */
    private void uploadPhoto(File photoFile, int actionCode) {
        if (photoFile == null || !photoFile.exists()) {
            AppUtils.showToastResId(this, R.string.kk_error_file_not_found);
            return;
        }

        // Upload type 2 is the only one the 204 reply turns into a new photo.
        UploadTask uploadTask = new UploadTask(photoFile.getAbsolutePath(), 2);
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setCancelable(true);
        uploadDialog.setMessage(getResources().getString(R.string.kk_uploading));
        uploadDialog.setOnCancelListener(new UploadCancelListener(this, uploadTask));
        // Progress goes to the dialog. Completion comes back through onMessage as type 204.
        uploadTask.listener = this;
        uploadTask.progressView = uploadDialog;
        uploadTask.context = this;
        UploadManager2.getInstance().upload(uploadTask);
        uploadDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Gives AppPaths.isInitialized back the value it had before onCreate cleared it.
        if (restoreFlag)
            AppPaths.isInitialized = true;

        // Dialogs still on screen are dismissed before the window goes away.
        if (busyDialog != null && busyDialog.isShowing())
            busyDialog.dismiss();

        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // After this no more replies reach onMessage.
        SessionManager.getInstance().removeListener(listenerKey);
        listenerKey = null;

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;

        // Views are dropped so no references to them remain on the activity.
        avatarView = null;
        sexIcon = null;
        nameText = null;
        cityText = null;
        idText = null;
        actorStartIcon = null;
        richStartIcon = null;
        // The scroller is destroyed before its reference is cleared.
        if (photoScroller != null) {
            photoScroller.destroy();
            photoScroller = null;
        }

        roomPlayText = null;
        followsCountText = null;
        fansCountText = null;

        if (userCard != null)
            userCard.clear();
        userCard = null;

        // dynamicHelper is released once and set to null.
        if (dynamicHelper != null) {
            dynamicHelper.release();
            dynamicHelper = null;
        }

        // Clears the thumbnail cache before dropping the loader.
        if (thumbnailLoader != null) {
            thumbnailLoader.getImageCache().clearCache();
            thumbnailLoader = null;
        }

        // Pending requests in the queue are flushed.
        taskQueue.flush();

        // Items are cleared first, then the adapter is destroyed.
        if (propsAdapter != null) {
            propsAdapter.clearItems();
            propsAdapter.destroy();
        }
    }

    /**
     * Does nothing until userCard loads. It opens FansOrFollows with tag 10003004, this user's id
     * and the fans count; when AppPaths.isReady is false an existing FansOrFollows is brought to
     * the front instead of starting a new one.
     */
    public void OnViewFans(View view) {
        if (userCard != null) {
            Intent intent = new Intent(NameCard.this, FansOrFollows.class);
            if (!AppPaths.isReady)
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("functionTag", 10003004);
            intent.putExtra("userid", userId);
            intent.putExtra("count", userCard.getFansCount());
            startActivity(intent);
        }
    }

    /**
     * Same as OnViewFans but with tag 10003003 and the follow count.
     */
    public void onMyFollowsClick(View view) {
        if (userCard != null) {
            Intent intent = new Intent(NameCard.this, FansOrFollows.class);
            if (!AppPaths.isReady)
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("functionTag", 10003003);
            intent.putExtra("userid", userId);
            intent.putExtra("count", userCard.getFollowCount());
            startActivity(intent);
        }
    }

    /**
     * The flag is set before super, so replies are dropped from the start of pausing; unless
     * finishing, a type 2000 message with no payload goes out through SessionManager.
     */
    @Override
    protected void onPause() {
        activityPaused = true;
        super.onPause();

        if (!isFinishing()) {
            MeshowMessage msg = new MeshowMessage(2000, 0, 0, null, null, null);
            SessionManager.getInstance().sendMessage(msg);
        }
    }

    /* 接收消息 */
    @Override
    public final void onMessage(MeshowMessage msg) {
        // Checked before the paused test, so the rc 30001005 dialog appears even while paused,
        // unless the activity is finishing.
        if (msg.rc == 30001005) {
            if (!isFinishing()) {
                //弹出认证失败提示框
                AppUtils.showConfirmDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }

        // There is no replay: a reply that arrives while paused is not handled later.
        if (activityPaused) {
            return;
        }

        switch (msg.type) {
            // Download finished. If it is the card's avatar URL, the file saved under avatarPath
            // plus the URL hash is shown, or the sex default when the file is absent; the scroller
            // is told the URL, and the props grid is redrawn when visible.
            case 202:
                if (msg.rc == 0) {
                    DownloadTask tmpTask = ((DownloadTask) msg.data);
                    if (tmpTask != null && userCard != null) {
                        String imgUrl = userCard.getAvatarUrl();
                        if(imgUrl != null && imgUrl.equals(tmpTask.url)){
                            int defaultAvatar = R.drawable.kk_default_avatar_big_women;
                            if(userCard.getSex() == 1){
                                defaultAvatar = R.drawable.kk_default_avatar_big_men;
                            }

                            // This path key must match the one the 10005001 branch gives
                            // DownloadTask, or the finished avatar is not found.
                            String path = AppPaths.avatarPath + imgUrl.hashCode();
                            if(new File(path).exists()){
                                avatarView.setImageURI(Uri.parse(path));
                            }else{
                                avatarView.setImageResource(defaultAvatar);
                            }
                        }

                        if (photoScroller != null && !activityPaused) {
                            photoScroller.updatePhoto(tmpTask.url);
                        }

                        if(propsView.getVisibility()==View.VISIBLE){
                            propsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case 204:
                if (activityPaused) {
                    if (msg.rc == 0) {
                        ApiRequest task = HttpTaskManager.getInstance().createNameCardTask(userId);
                        if (task != null)
                            taskQueue.addTask(task);
                    }
                    break;
                }

                // The upload dialog is reset and dismissed first, on success or failure.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.setProgress(0);
                    uploadDialog.dismiss();
                }

                int uploadRc = msg.rc;
                if (uploadRc == 0) {
                    UploadTask uploadtask = (UploadTask) msg.data;
                    if (uploadtask != null && uploadtask.result != null) {
                        // For type 2 the returned PhotoInfo is copied into the scroller, the
                        // global actor list and the card's list, then a refresh is scheduled in
                        // 400 ms and the card reloaded on a new thread.
                        if (2 == uploadtask.uploadType) {
                            photoView.setVisibility(View.VISIBLE);
                            // 上传在线照片成功
                            PhotoInfo photo = new PhotoInfo((PhotoInfo) uploadtask.result);
                            photoScroller.addPhoto(photo);
                            SettingManager.getInstance().getActorList().add(photo);
                            userCard.getPhotoList().add(photo);

                            delayHandler.sendEmptyMessageDelayed(1, 400);
                            new Thread(new CardLoadRunnable(this)).start();
                        } else {
                            int uploadType = uploadtask.uploadType;
                        }
                    } else {
                        // rc 0 without a result object still counts as a failed upload.
                        AppUtils.showToastResId(this, R.string.kk_upload_failed);
                    }

                } else {
                    // A nonzero rc is shown as the message that ApiRequests.errorCodeToResId picks
                    // for it.
                    AppUtils.showToast(this, getString(
                            ApiRequests.errorCodeToResId(uploadRc)));
                }

                break;
            // Shows the sending dialog and keeps it in busyDialog, so the follow replies can
            // dismiss it.
            case 10094: {
                if (!activityPaused) {
                    busyDialog = (ProgressDialog) AppUtils.showProgressDialog(this, null, getString(R.string.kk_quick_register_sending_msg), false, false);
                }
                break;
            }

            // Follow result. On success the id joins the followed set, the stored follow count
            // goes up by one and the button text flips; on failure the toast shows the mapped
            // message, a colon and the rc, for example ":500" at the end.
            case 10003001:
                if (!activityPaused) {
                    if (busyDialog != null && busyDialog.isShowing())
                        busyDialog.dismiss();

                    if (msg.rc == 0) {
                        AppUtils.showToastResId(this, R.string.kk_follow_success);
                        SettingManager.getInstance().addFollowed(userId);

                        int followCount = SettingManager.getInstance().getFollowCount();
                        SettingManager.getInstance().setFollowCount(followCount + 1);

                        updateAttentionButton();
                        if (fromTask) {
                            ApiRequest task = HttpTaskManager.getInstance().createCarTask(10000003);
                            if (task != null)
                                taskQueue.addTask(task);
                            fromTask = false;
                        }
                    } else {
                        SettingManager.getInstance().markPublishRefresh(true);
                        AppUtils.showToast(this, getString(
                                ApiRequests.errorCodeToResId(msg.rc))
                                + ":" + msg.rc);
                    }
                }
                break;

            // Unfollow result. On success the id leaves the followed set and the stored follow
            // count goes down by one; unlike follow, markPublishRefresh is set on success here.
            case 10003002:
                if (!activityPaused) {
                    if (busyDialog != null && busyDialog.isShowing())
                        busyDialog.dismiss();
                    if (msg.rc == 0) {
                        SettingManager.getInstance().markPublishRefresh(true);
                        AppUtils.showToastResId(this, R.string.kk_cancel_attention);
                        SettingManager.getInstance().removeFollowed(userId);

                        int followCount = SettingManager.getInstance().getFollowCount();
                        SettingManager.getInstance().setFollowCount(followCount - 1);
                        updateAttentionButton();
                    } else {
                        AppUtils.showToast(this, getString(
                                ApiRequests.errorCodeToResId(msg.rc))
                                + ":" + msg.rc);
                    }
                }
                break;

            // Reply to an edit of the user's own profile. On success the card is reloaded and
            // changed fields are copied to SettingManager: sex unless -1, city when positive, name
            // when not null and avatar when not empty.
            case 10005002:
                // 修改自己的资料
                if (isSelf) {
                    if (busyDialog != null)
                        busyDialog.dismiss();

                    if (msg.rc == 0) {

                        ApiRequest task = HttpTaskManager.getInstance().createNameCardTask(userId);
                        if (task != null)
                            taskQueue.addTask(task);

                        UserProfile profile = (UserProfile) msg.data;

                        if (profile.getSex() != -1)
                            SettingManager.getInstance().setSex(profile.getSex());
                        if (profile.getCityId() > 0)
                            SettingManager.getInstance().setCityId(profile.getCityId());

                        String updateName = profile.getNickName();
                        if (updateName != null)
                            SettingManager.getInstance().setNickName(updateName);

                        if (!TextUtils.isEmpty(profile.getAvatarUrl()))
                            SettingManager.getInstance().setAvatarUrl(profile.getAvatarUrl());
                    } else {
                        // The error toast is shown only when this activity is on top.
                        if (AppUtils.isActivityOnTop(this))
                            AppUtils.showToast(this, getString(
                                    ApiRequests.errorCodeToResId(msg.rc)));
                    }
                }
                break;

            // Main load reply, run for the first load and for every reload of the own card; it
            // sets the news, avatar, levels, photos, live state and toolbar from the new profile.
            case 10005001:
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (!resumedFromRefresh)
                    carProgress.setVisibility(View.VISIBLE);
                resumedFromRefresh = false;
                if (msg.rc == 0) {
                    // userCard gets a new UserProfile built from the reply's data.
                    userCard = new UserProfile((UserProfile) msg.data);

                    // For the own card the basics and photo list are stored in SettingManager.
                    if (isSelf && userCard != null) {
                        SettingManager.getInstance().saveUserBasics(userCard);
                        SettingManager.getInstance().setActorList(userCard.getPhotoList());
                    }

                    if (userCard == null) {
                        AppUtils.showAlertDialogResId(this, R.string.kk_no_this_user);
                        return;
                    }
                    // A positive news id shows the news area; zero or less hides it.
                    if (userCard.getNewsId() > 0) {
                        dynamicView.setVisibility(View.VISIBLE);
                    } else {
                        dynamicView.setVisibility(View.GONE);
                    }

                    boolean levelUpdate = dynamicFormatter.bindText(dynamicContent, userCard.getNewsContent());
                    if(userCard.getNewsContent()!=null){
                        // When there is news text it is bound again by a binder built with the
                        // current dynamicHelper and userCard.
                        DynamicTextBinder binder = new DynamicTextBinder(this, dynamicHelper, 30, userCard);
                        binder.bindText(dynamicContent, userCard.getNewsContent());
                    }

                    // Only a positive publish time is formatted and shown.
                    if (userCard.getNewsPublishedTime() > 0) {
                        dynamicDate.setText(AppUtils.formatDynamicTime(this, userCard.getNewsPublishedTime()));
                        dynamicDate.setVisibility(View.VISIBLE);
                    } else {
                        dynamicDate.setVisibility(View.GONE);
                    }

                    // Empty or null resource URLs hide the thumbnail; others load through the
                    // cached thumbnail loader.
                    if (TextUtils.isEmpty(userCard.getNewsResourceUrl())) {
                        messagePhoto.setVisibility(View.GONE);
                    } else {
                        messagePhoto.setVisibility(View.VISIBLE);
                        String url = userCard.getNewsResourceUrl();
                        thumbnailLoader.loadImage(url, messagePhoto);
                    }

                    long ms = userCard.getMediaDuration();
                    mediaLength.setText(AppUtils.formatDuration(ms));

                    // Media type picks the overlays: 0 and 1 show none, 3 only the play mark, 2
                    // the media icon and length, 4 those plus a placeholder picture; other values
                    // leave the overlays as they were.
                    int mediaType = userCard.getMediaType();
                    if (mediaType == 0 || mediaType == 1) {
                        mediaIcon.setVisibility(View.GONE);
                        mediaLength.setVisibility(View.GONE);
                        imagePlay.setVisibility(View.GONE);
                    } else if (mediaType == 3) {
                        mediaIcon.setVisibility(View.GONE);
                        mediaLength.setVisibility(View.GONE);
                        imagePlay.setVisibility(View.VISIBLE);
                    } else if (mediaType == 4) {
                        mediaIcon.setVisibility(View.VISIBLE);
                        mediaLength.setVisibility(View.VISIBLE);
                        messagePhoto.setVisibility(View.VISIBLE);
                        messagePhoto.setImageResource(R.drawable.kk_room_chat_say_defulat_pic);
                        imagePlay.setVisibility(View.GONE);
                    } else if (mediaType == 2) {
                        mediaIcon.setVisibility(View.VISIBLE);
                        mediaLength.setVisibility(View.VISIBLE);
                        imagePlay.setVisibility(View.GONE);
                    }

                    // A level-up entry replaces any thumbnail with the level-up picture.
                    if (levelUpdate) {
                        messagePhoto.setVisibility(View.VISIBLE);
                        messagePhoto.setImageResource(R.drawable.kk_dynamic_level_update_bg);
                    }

                    dynamicComment.setText(String.valueOf(userCard.getNewsCommentCount()));
                    dynamicReward.setText(AppUtils.formatCount(userCard.getNewsRewardCount()));


                    // 获取最新的直播状态
                    liveType = userCard.getLiveType();
                    nextPlayTime = userCard.getNextStartTime();
                    lastPlayTime = userCard.getLiveStartTime();

                    // 获取服务器传来的头像地址
                    String avatarUrl = userCard.getAvatarUrl();

                    int sex = userCard.getSex();
                    int defaultAvatarId = R.drawable.kk_default_avatar_big_women;
                    if (1 == sex) {
                        defaultAvatarId = R.drawable.kk_default_avatar_big_men;
                    }

                    // 头像网络请求
                    if (avatarUrl != null && !"".equals(avatarUrl) && avatarUrl.startsWith("http://")) {
                        if (AppUtils.isSdCardMounted()) {
                            String path = AppPaths.avatarPath + avatarUrl.hashCode();
                            if (new File(path).exists()) {
                                avatarView.setImageURI(Uri.parse(path));
                            } else {
                                DownloadTask task = new DownloadTask(avatarUrl, path);
                                DownloadManager.getInstance().addTask(task);
                                avatarView.setImageResource(defaultAvatarId);
                            }
                        } else {
                            avatarView.setImageResource(defaultAvatarId);
                        }
                    } else {
                        avatarView.setImageResource(defaultAvatarId);
                    }

                    nameText.setText(userCard.getNickName());
                    // Sex 1 gets the male icon; any other value gets the female one, as with the
                    // default avatar.
                    int sexResId = R.drawable.kk_sex_icon_women;
                    if (userCard.getSex() == 1) {
                        sexResId = R.drawable.kk_sex_icon_man;
                    }
                    Drawable sexIconDraw = getResources().getDrawable(sexResId);
                    sexIconDraw.setBounds(0, 0, sexIconDraw.getMinimumWidth(), sexIconDraw.getMinimumHeight());
                    sexIcon.setCompoundDrawables(sexIconDraw, null, null, null);

                    // A parsed medal shows its name when it has one and keeps the family id as the
                    // view tag for FamilyClickListener.
                    FamilyMedal medal = FamilyMedal.parse(userCard.getMedals(),1);
                    
                    if (medal != null) {
                    	familyMedalIcon.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(medal.getName())) {
                            familyMedalIcon.setText(medal.getName());
                        }
                        familyMedalIcon.setTag(medal.getFamilyId());
                        familyMedalIcon.setOnClickListener(new FamilyClickListener(this));
                    } else {
                    	familyMedalIcon.setVisibility(View.GONE);      
                    }

                    // City id 0 gives an empty city line.
                    int cityId = userCard.getCityId();
                    if (cityId != 0) {
                        cityText.setText(AppUtils.getFullCityName(this, cityId));
                    } else {
                        cityText.setText("");
                    }

                    updateLevelBadge();

                    int actorNameIconId = AppUtils.getActorNameIconRes(userCard.getActorLevel());
                    int richNameIconId = AppUtils.getLevelIconRes(userCard.getRichLevel());

                    // Icons for the next level are shown in grayscale; -1 means no icon exists for
                    // that level.
                    int nextActorNameIconId = AppUtils.getActorNameIconRes(userCard.getActorLevel() + 1);
                    int nextRichNameIconId = AppUtils.getLevelIconRes(userCard.getRichLevel() + 1);

                    Long curActorExp = userCard.getEarnTotal();
                    Long curActorLevelExp = userCard.getActorMin();
                    Long nextActorLevelExp = userCard.getActorMax();
                    // The progress is the share of the span from level minimum to maximum, in
                    // whole percent with integer division. For example, min 1000, max 2000 and
                    // current 1500 give 500 * 100 / 1000 = 50. An empty span shows a full bar.
                    long actorSpan = nextActorLevelExp - curActorLevelExp;
                    int actorExpProgress = actorSpan > 0 ? (int) ((curActorExp - curActorLevelExp) * 100 / actorSpan) : 100;
                    actorProgress.setProgress(actorExpProgress);
                    // Shows the amount left to the next level: max minus current, e.g. 2000 - 1500
                    // = 500.
                    actorText.setText(getString(R.string.kk_name_card_actor_next, (nextActorLevelExp - curActorExp)));

                    Long curRichExp = userCard.getConsumeTotal();
                    Long curRichLevelExp = userCard.getRichMin();
                    Long nextRichLevelExp = userCard.getRichMax();
                    // Same formula as the actor bar; for example min 0, max 300 and current 45
                    // give 45 * 100 / 300 = 15.
                    long richSpan = nextRichLevelExp - curRichLevelExp;
                    int richExpProgress = richSpan > 0 ? (int) ((curRichExp - curRichLevelExp) * 100 / richSpan) : 100;
                    richProgress.setProgress(richExpProgress);
                    richText.setText(getString(R.string.kk_name_card_actor_next, (nextRichLevelExp - curRichExp)));

                    // Absent actor icons go INVISIBLE and keep their space, while absent rich
                    // icons below go GONE.
                    if (actorNameIconId != -1) {
                        actorStartIcon.setImageResource(actorNameIconId);
                    } else {
                        actorStartIcon.setVisibility(View.INVISIBLE);
                    }
                    if (nextActorNameIconId != -1) {
                        Drawable drawable = getResources().getDrawable(nextActorNameIconId);
                        AppUtils.setGrayscale(drawable);
                        actorEndIcon.setImageDrawable(drawable);
                    } else {
                        actorEndIcon.setVisibility(View.INVISIBLE);
                    }
                    if (richNameIconId != -1) {
                        richStartIcon.setImageResource(richNameIconId);
                    } else {
                        richStartIcon.setVisibility(View.GONE);
                    }
                    if (nextRichNameIconId != -1) {
                        Drawable drawable = getResources().getDrawable(nextRichNameIconId);
                        AppUtils.setGrayscale(drawable);
                        richEndIcon.setImageDrawable(drawable);
                    } else {
                        richEndIcon.setVisibility(View.GONE);
                    }

                    // Each label is joined to its count with a space and passed through
                    // Html.fromHtml.
                    fansCountText.setText(Html.fromHtml(getString(R.string.kk_room_rank_fans ) + " " + userCard.getFansCount()));
                    followsCountText.setText(Html.fromHtml(getString(R.string.kk_attention) + " " + userCard.getFollowCount()));

                    // With no photos the own card still shows the photo area with an empty
                    // scroller; other users' cards hide it.
                    ArrayList<PhotoInfo> photos = userCard.getPhotoList();
                    if (photos == null || photos.size() == 0) {
                        if (isSelf) {
                            photoLayout.setVisibility(View.VISIBLE);
                            photoView.setVisibility(View.VISIBLE);

                            photoScroller.setPhotoList(photos, isSelf);
                        } else {
                            photoLayout.setVisibility(View.GONE);
                        }
                    } else {
                        photoLayout.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.VISIBLE);
                    }

                    // Listeners are set again on every load, before the photo list is handed over.
                    photoScroller.setPhotoCilckListener(new PhotoClickListener(this));
                    photoScroller.setPhotoLongClickListener(new PhotoLongClickListener(this));

                    photoScroller.setPhotoList(photos, isSelf);

                    // The background is reset on each load before the live state is chosen.
                    liveRoomLayout.setBackgroundResource(R.drawable.kk_name_live_none);

                    // Live type 1 shows the single play icon. Other nonzero types show the
                    // multiple play icon, except on the own card with verify state 0 and no stored
                    // phone number, which shows the none-live text instead.
                    if (liveType != 0) {// 当前开播 三种情况
                        liveRoomLayout
                                .setBackgroundResource(R.drawable.kk_name_live_none);
                        roomPlayText.setVisibility(View.INVISIBLE);
                        playIcon.setVisibility(View.VISIBLE);

                        if (liveType == 1) {
                            playIcon.setImageResource(R.drawable.kk_name_card_play);
                        } else {
                            if (userCard.getVerifyState() == 0
                                    && userCard.getUserId() == SettingManager.getInstance().getUserId()
                                    && TextUtils.isEmpty(SettingManager.getInstance().getPhoneNum())) {
                                roomPlayText.setVisibility(View.VISIBLE);
                                roomPlayText.setText(getString(R.string.kk_namecard_none_live));
                                roomPlayText.setTextColor(Color.parseColor("#eb3974"));
                                roomPlayText.setTextSize(14);
                                liveRoomLayout.setBackgroundResource(R.drawable.kk_name_live_none);
                                playIcon.setVisibility(View.INVISIBLE);
                            } else {
                                playIcon.setImageResource(R.drawable.kk_name_card_mutiple_play);
                            }
                        }

                    } else if (nextPlayTime != 0 && nextPlayTime > System.currentTimeMillis() && lastPlayTime != 0) {// 未开播但是有下次播出时间
                        roomPlayText.setText(getString(R.string.kk_namecard_next_live) + "\n" + AppUtils.getTimeAgo(this, nextPlayTime));
                        roomPlayText.setTextColor(Color.parseColor("#eb3974"));
                        liveRoomLayout.setOnClickListener(null);
                        roomPlayText.setTextSize(12);
                        roomPlayText.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.INVISIBLE);
                    } else if (lastPlayTime != 0 && lastPlayTime < System.currentTimeMillis()) {// 未开播有上次记录
                        roomPlayText.setText(getString(R.string.kk_namecard_last_live) + "\n" + AppUtils.getTimeAgo(this, lastPlayTime));
                        roomPlayText.setTextColor(Color.parseColor("#eb3974"));
                        roomPlayText.setTextSize(12);
                        liveRoomLayout.setOnClickListener(null);
                        roomPlayText.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.INVISIBLE);
                    } else {//居然什么都木有
                        roomPlayText.setText(getString(R.string.kk_namecard_none_live));
                        roomPlayText.setTextColor(Color.parseColor("#eb3974"));
                        roomPlayText.setTextSize(14);
                        liveRoomLayout.setBackgroundResource(R.drawable.kk_name_live_none);
                        playIcon.setVisibility(View.INVISIBLE);
                    }

                    // Set last, so it overrides the null listeners set by the two timed branches
                    // above.
                    liveRoomLayout.setOnClickListener(liveRoomClickListener);
                    // The own card gets ClearClickListener on its operation button; other cards
                    // refresh the follow button.
                    if (userId == SettingManager.getInstance().getUserId()) {
                        operationButton.setOnClickListener(new ClearClickListener(this));
                    } else {
                        updateAttentionButton();
                    }

                    if (!SettingManager.getInstance().needLogin()
                            && TextUtils.isEmpty(SettingManager.getInstance().getToken())) {
                    }
                } else {
                    // A failed load shows the mapped error in an alert.
                    AppUtils.showAlertDialog(NameCard.this, getString(ApiRequests.errorCodeToResId(msg.rc)));
                }
                break;
            // Photo delete reply; failure shows the failure text, a colon and the rc.
            case 10004002:
                int deleteRC = msg.rc;
                if (deleteRC == 0) {
                    AppUtils.showToastResId(this, R.string.kk_delete_photo_success);
                    PhotoInfo photo = ((PhotoInfo) msg.data);
                    // The photo is removed from the scroller and from the photo list on the loaded
                    // card.
                    photoScroller.removePhoto(photo);
                    if (userCard != null && userCard.getPhotoList() != null)
                        userCard.getPhotoList().remove(photo);
                } else {
                    AppUtils.showToast(this, getString(R.string.kk_delete_photo_failed) + ":" + deleteRC);
                }
                break;
            // Report reply; only success shows a toast.
            case 10003016:
                int reportRc = msg.rc;
                if (reportRc == 0) {
                    AppUtils.showToastResId(this, R.string.kk_report_str);
                }
                break;

            // Props list reply; it hides the car progress and lets the next 10005001 reply skip
            // showing it.
            case 10005019:
                if (!activityPaused) {
                    carProgress.setVisibility(View.INVISIBLE);
                    resumedFromRefresh = true;
                    if (msg.rc == 0) {
                        if (msg.data != null
                                && msg.data instanceof ArrayList) {
                            List items = (ArrayList) msg.data;
                            // Lucky ids that came first keep the grid shown; the props replace only props.
                            if ((items == null || items.size() == 0) && propsAdapter.getCount() == 0) {
                                propsView.setVisibility(View.GONE);
                            } else {
                                propsView.setVisibility(View.VISIBLE);
                                propsGrid.setVisibility(View.VISIBLE);
                                propsAdapter.clearItems();
                                propsAdapter.addItems(items);
                                propsAdapter.notifyDataSetChanged();

                                // The reply's list is emptied right after addItems, so msg.data
                                // should not be read after this.
                                items.clear();
                            }
                        } else {
                            propsView.setVisibility(View.GONE);
                            AppUtils.showToastResId(this, R.string.kk_get_prop_failed);
                        }
                    } else {
                        propsView.setVisibility(View.GONE);
                        AppUtils.showToastResId(this, R.string.kk_get_prop_failed);
                    }
                }

                break;

            // Prop state change: a nonzero rc also shows a toast, and the adapter gets arg and rc
            // either way.
            case 10005033:
                if (msg.rc != 0) {
                    AppUtils.showToastResId(this, R.string.kk_init_failed);
                }
                propsAdapter.onPropStateChanged(msg.arg, msg.rc);
                break;

                // 获取用户luckyid列表
            case 10005052: {
                // A nonzero rc returns with a toast before the list is read.
                if (!activityPaused) {
                    if (msg.rc != 0) {
                        AppUtils.showToastResId(this, R.string.kk_get_luck_id_failed);
                        return;
                    }

                    List luckIds = (List) msg.data;
                    if (luckIds != null && luckIds.size() > 0) {
                        propsView.setVisibility(View.VISIBLE);
                        propsGrid.setVisibility(View.VISIBLE);
                        propsAdapter.addItems(luckIds);
                        luckIds.clear();
                    } else {
                        // An empty list on the own card resets a stored positive lucky id to 0 and
                        // redraws the id line.
                        if (isSelf && SettingManager.getInstance().getUserLuckyId() > 0) {
                            SettingManager.getInstance().setUserLuckyId(0);
                            updateLevelBadge();
                        }
                    }
                }
                break;

            }

            case 10005046: {
                // Lucky id change, handled only for the own card.
                if (isSelf) {
                    if (msg.rc != 0) {
                        AppUtils.showToastResId(this, R.string.kk_init_failed);
                    } else {
                        // arg carries the new lucky id, and text carries its type.
                        int userLuckyId = msg.arg;
                        SettingManager.getInstance().setUserLuckyId(userLuckyId);
                        int luckyType;
                        try {
                            // A text that is not a number gives type 0, which leaves the stored
                            // type and the card unchanged while the stored lucky id is still
                            // updated.
                            luckyType = Integer.parseInt(msg.text);
                        } catch (Exception e) {
                            e.printStackTrace();
                            luckyType = 0;
                        }
                        if (luckyType > 0) {
                            SettingManager.getInstance().setUserLuckyIdType(
                                    luckyType);
                            userCard.setUserLuckyIdType(luckyType);
                            userCard.setUserLuckyId(userLuckyId);
                        }
                        updateLevelBadge();
                    }
                    // The adapter hears the change with arg and rc whether it succeeded or not.
                    propsAdapter.onLuckyIdChanged(msg.arg, msg.rc);
                }
                break;
            }

            default:
                break;
        }
        return;
    }


    /**
     * Values compared with pendingAction in onActivityResult.
     */
    final static int ACTION_ADD_DYNAMIC = 1;
    final static int ACTION_ADD_PHOTO = 2;

    /**
     * Sets the follow button text from SettingManager's followed set; a new AttentionClickListener
     * is attached on each call.
     */
    private void updateAttentionButton() {
        if (SettingManager.getInstance().isFollowing(userId)) {
            attentionText.setText(R.string.kk_cancel_attention);
        } else {
            attentionText.setText(R.string.kk_attention);
        }

        // postInvalidate asks the toolbar to redraw.
        toolbar.postInvalidate();
        findViewById(R.id.namecard_toolbar_attention).setOnClickListener(new AttentionClickListener(this));
    }


}
