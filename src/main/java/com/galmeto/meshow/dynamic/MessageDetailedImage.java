/*
 * Shows one user dynamic in detail: a header with the author, the media (photo, audio, video or
 * chart), reward guests, and a list of comments below it. onCreate reads the serialized
 * UserDynamic from the intent and finishes if it is missing. Otherwise it wires the views and
 * listeners, builds the header in initHeaderView, then queues the detail and first comment page
 * requests in loadComments. Server results come back through onMessage, which acts on them
 * directly or forwards them to the handler as message codes 2 to 5. The back key returns the list
 * position and the reward and comment totals to the caller, and the lifecycle methods pause,
 * resume and release the header media.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.room.EmoSelectListener;
import com.galmeto.meshow.room.poplayout.NameCardPopup;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.FillMoneyDialog;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailedImage extends Activity implements com.galmeto.meshow.util.MessageListener {
	
	static boolean sReloadPending = false;
	
	/**
	 * 列表中的位置
	 */
	int detailPosition;
	/**
	 * 控件
	 */
	private ImageView leftButton;// 左侧按钮
	private TextView titleText;// 标题
	private ImageView rightButton;// 右侧按钮

	private ListView commentList;
	/**
	 * Set only for media types 4 and 5; onPause uses it to restore the play icon after pausing.
	 */
	ImageView playImageView;
	
	private ImageView expressionButton;
	Button publishButton;
	EditText commentInput;
	EditText inputText;
	RoomEmoView emoView;

	/**
	 * Built in onCreate before initHeaderView, because the header's text binder is constructed
	 * with it.
	 */
	DynamicDataManager textFormatter;
	DynamicCommentAdapter commentAdapter;//评论适配器
	private com.galmeto.meshow.util.image.CachedImageLoader avatarWorker;
	private com.galmeto.meshow.util.image.CachedImageLoader imageWorker;
	private com.galmeto.meshow.util.image.ImageCacheConfig imageCache;
	AnimationDrawable audioDrawable;
	TextView toastView;
	/**
	 * Created only for media types 2 and 4/5. Its mode argument is 1 for audio with an animated
	 * icon and 2 for the chart player.
	 */
	AudioPlayer mediaPlayer;
	/**
	 * 变量
	 */
	private final String tag = MessageDetailedImage.class.getSimpleName();
	/**
	 * Key returned by SessionManager.addListener in onCreate; onDestroy removes the listener with it and then
	 * clears it.
	 */
	private String listenerKey;
	private Intent intent;

	/**
	 * Holds the API requests queued by loadComments; onDestroy flushes it.
	 */
	TaskBuffer commentStore = new TaskBuffer();
	
	com.galmeto.meshow.model.UserDynamic userDynamic;
	String commentDraft = "";
	
	String[] rewardIds;
	String[] rewardNames;
	/**
	 * One row holding one label per reward option, e.g. rewardIds {"1"} with description {"rose"}
	 * gives "❤x1  rose".
	 */
	String[][] rewardTable;
	
	/**
	 * Starts at the dynamic's reward count, is replaced when the detail reply arrives, and is
	 * returned to the caller on back.
	 */
	int rewardsTotal = 0;
	int rewardIndex;
	
	/**
	 * Set only from the detail reply; showRewards shows the "more" entry when it exceeds 4.
	 */
	private int rewardCount;
	/**
	 * From the "comment" extra; when true, onCreate puts focus in the comment input.
	 */
	private boolean showComment;
	
	private boolean deleted = false;
	/**
	 * Screen width in pixels, used to size the header photo area at 4:3.
	 */
	private int screenWidth;
	
	DynamicCommentHolder headerHolder = null;
	/**
	 * Raw list of RewardItem entries, replaced by the detail reply and read by showRewards.
	 */
	List rewardList = new ArrayList();
	
	private View.OnClickListener photoClickListener = new PhotoClickListener(this);
	
	/**
	 * 显示删除或举报的操作弹窗
	 */
	static void showOperationPopup(MessageDetailedImage activity) {
		// Closes the soft keyboard before the popup slides in.
		AppUtils.hideKeyboard(activity, activity.commentInput);
		// Created once on first use and reused for later calls.
		if (activity.reportPopup == null) {
			activity.reportPopup = new PopLayer(LayoutInflater.from(activity).inflate(R.layout.kk_dynamic_message_detailed_image, null));
		}
		// A new OperationPopup is built unless one is already on screen, so repeated taps do not
		// stack popups.
		if (!activity.reportPopup.isShowing() || !(activity.reportPopup.content instanceof OperationPopup)) {
			// The entry reads "delete" when the dynamic belongs to the logged-in user, and
			// "report" otherwise.
			OperationPopup operationPopup = new OperationPopup(activity,
					activity.userDynamic.getUserId() == SettingManager.getInstance().getUserId() ? R.string.kk_photo_operation_delete : R.string.kk_room_mem_list_report);
			operationPopup.listener = new OperationClickListener(activity);
			activity.reportPopup.setContent(operationPopup);
			// 80 is Gravity.BOTTOM, so the popup opens at the bottom edge.
			activity.reportPopup.setGravity(80);
			activity.reportPopup.show();
		}
	}

	static void startLogin(MessageDetailedImage activity) {
		Intent intent;
		// The login class is looked up by name; if it cannot be loaded, the error is printed and
		// this screen stays open.
		try {
			intent = new Intent(activity, Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		activity.startActivity(intent);
		// The detail screen closes once login is launched.
		activity.finish();
	}

	/**
	 * 余额不足时的提示
	 */
	static void showNotEnoughMoney(MessageDetailedImage image) {
		boolean handled;
		// A first-recharge flag of 0 selects the FillMoneyDialog, which is skipped while
		// finishing. The alert below is still not shown in that case, because handled is already
		// true.
		if (SettingManager.getInstance().getFirstFillMoney() == 0) {
			if (!image.isFinishing()) {
				new FillMoneyDialog(image, -1).show();
			}
			handled = true;
		} else {
			handled = false;
		}
		if (!handled) {
			AlertDialogBuilder builder = new AlertDialogBuilder(image);
			builder.title = image.getString(R.string.app_name);
			builder.message = image.getString(R.string.kk_not_enough_money);
			builder.setPositiveButton(R.string.kk_give_money, new PaymentDialogListener(image)).setNegativeButton(R.string.kk_cancel, null);
			// The alert cannot be dismissed with back; the negative button or cancelListener must
			// close it.
			builder.setCancelable(Boolean.valueOf(false));
			builder.cancelListener = new DialogCancelListener(image);
			builder.create().show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_dynamic_message_detailed_image);
		
		// Registered before the null check on the dynamic, so onDestroy always has a key to
		// remove, even when the screen finishes at once.
		listenerKey = com.galmeto.meshow.util.SessionManager.getInstance().addListener(this);

		intent = getIntent();
		userDynamic = (com.galmeto.meshow.model.UserDynamic) intent.getSerializableExtra("userDynamic");
		// -1 when the caller passed no position; the value is sent back unchanged on back.
		detailPosition = intent.getIntExtra("positionDetailed", -1);
		
		if (userDynamic == null) {
			// On this path no views or adapter are set up. onPause and onDestroy check
			// commentAdapter for null because of this.
			finish();
		} else {
			rewardsTotal = userDynamic.getRewardCount();
			commentsTotal = userDynamic.getCommentCount();
			showComment = intent.getBooleanExtra("comment", false);
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			
			leftButton = (ImageView) findViewById(R.id.left_bt);
			titleText = (TextView) findViewById(R.id.kk_title_text);
			rightButton = (ImageView) findViewById(R.id.right_bt);
			
			inputText = (EditText) findViewById(R.id.inputText);
			commentInput = (EditText) findViewById(R.id.input_commit);
			
			expressionButton = (ImageView) findViewById(R.id.expression);
			publishButton = (Button) findViewById(R.id.publication);
			commentList = (ListView) findViewById(R.id.commentlist);
			// Visitors who must log in see a hint in the comment box; logged-in users get an empty
			// hint.
			if(SettingManager.getInstance().needLogin()){
				commentInput.setHint(R.string.kk_comment_detail_vistor_hint);
			}else{
				commentInput.setHint("");
			}
			emoView = (RoomEmoView) findViewById(R.id.roomemo);
			toastView = (TextView) findViewById(R.id.toastitem);
			textFormatter = new DynamicDataManager(MessageDetailedImage.this);
			if (showComment) {
				commentInput.setFocusable(true);
				commentInput.setFocusableInTouchMode(true);
				commentInput.requestFocus();
				commentInput.requestFocusFromTouch();
			}
			// The adapter receives both input fields and the publish button, so it can switch them
			// when replying to a comment.
			commentAdapter = new DynamicCommentAdapter(this, this.userDynamic, this.inputText, this.publishButton, this.commentInput);
			commentList.setAdapter(commentAdapter);
			
			this.commentInput.addTextChangedListener(new CommentTextWatcher(MessageDetailedImage.this));
			
			View detailView = findViewById(R.id.dynamic_detail);
			// Wraps the detail view; showMorePopup places its content in this popup.
			morePopup = new PopLayer(detailView);

			initRewardData();
			
			titleText.setText(getResources().getString(R.string.kk_dynamic_detail));
			leftButton.setOnClickListener(new BackClickListener(this));

			rightButton.setOnClickListener(new MoreClickListener(this));
			emoView.setEmoClickListener(emoClickListener);
			publishButton.setOnClickListener(new PublishClickListener(this));
			expressionButton.setOnClickListener(new ExpressionClickListener(this));
			inputText.setOnTouchListener(new InputTouchListener(this));
			commentInput.setOnTouchListener(new CommentTouchListener(this));
			commentList.setOnTouchListener(new ListTouchListener(this));
			
			// Must run after commentAdapter, textFormatter and screenWidth are set: the header is
			// added to the adapter, the text binder uses textFormatter, and the photo area is sized
			// from the screen width.
			initHeaderView();

			// Runs last, after the header exists, so replies that update the header find its views
			// in place.
			loadComments();
		}
	}

	/**
	 * 请求详情数据
	 */
	final void loadComments() {
		// First request: the dynamic itself, fetched by id with the user id, token and app version
		// code. Its reply carries the reward list.
		ApiRequest request = HttpTaskManager.getInstance().createUserDynamicByIdTask(SettingManager.getInstance().getUserId(), this.userDynamic.getDynamicId(), SettingManager.getInstance().getToken(), String.valueOf(com.galmeto.meshow.util.AppUtils.getVersionCode(this)));
		// A null request is skipped rather than queued.
		if (request != null) {
			commentStore.addTask(request);
		}

		// Second request: the first comment page, starting at 0 and holding up to 20 entries.
		request = HttpTaskManager.getInstance().createDynamicCommentListTask(this.userDynamic.getDynamicId(), 0, 20);
		if (request != null) {
			commentStore.addTask(request);
		}
	}

	PopLayer morePopup;
	PopLayer reportPopup;
	
	public final void showMorePopup() {
		// A finishing activity cannot show a popup, so the call returns early.
		if (isFinishing()) {
			return ;
		}
		
		// Content is replaced unless a NameCardPopup is already showing, which prevents stacking.
		if((morePopup == null || !morePopup.isShowing() || !(morePopup.content instanceof NameCardPopup))){
			NameCardPopup nameCardPopup = new NameCardPopup(this);
			new PopupClickListener(this);
			new BackClickListener2(this);
			morePopup.setContent(nameCardPopup);
			morePopup.show();
		}
	}

	private void initRewardData(){
		
		// rewardIds and rewardDes are read as parallel arrays, with rewardDes indexed by the same
		// i.
		rewardIds = SettingManager.getInstance().getRewardListCount();
		String[] rewardDes = SettingManager.getInstance().getRewardListDes();

		// A single empty name goes with the single row of rewardTable.
		rewardNames = new String[]{""};
		
		rewardTable = new String[1][rewardIds.length];

		for (int i = 0; i < rewardIds.length; i++) {
			rewardTable[0][i] = "❤x" + rewardIds[i] + "  " + rewardDes[i];
		}

	}

	/**
	 * 初始化头部View
	 * 
	 */
	private void initHeaderView() {
		
		// One cache config named "picture" serves both loaders, and its memory size comes from
		// getCacheSize for this context.
		imageCache = new com.galmeto.meshow.util.image.ImageCacheConfig("picture");
		imageCache.memCacheSize = com.galmeto.common.text.ApiRequests.getCacheSize(this);
		// Decode size is baseWidth by 4/3 of baseWidth, each scaled by density, e.g. baseWidth 360
		// and density 2 give 720 by 960.
		imageWorker = new com.galmeto.meshow.util.image.CachedImageLoader(this, (int) (com.galmeto.meshow.AppPaths.baseWidth * com.galmeto.meshow.AppPaths.density), (int) (com.galmeto.meshow.AppPaths.baseWidth*4/3 * com.galmeto.meshow.AppPaths.density));
		imageWorker.setLoadingImage(R.drawable.kk_live_room_bg_3);
		imageWorker.setImageCache(com.galmeto.meshow.util.image.ImageHelper.findOrCreateCache(this, imageCache));
		// Avatars use size 0 by 0 and share the photo cache created above.
		avatarWorker = new com.galmeto.meshow.util.image.CachedImageLoader(this, 0, 0);
		avatarWorker.setLoadingImage(R.drawable.kk_default_head_bg);
		avatarWorker.setImageCache(com.galmeto.meshow.util.image.ImageHelper.findOrCreateCache(this, imageCache));
		
		// The text binder only needs the nickname, so a profile is built with just that field.
		UserProfile userProfile = new UserProfile();
		userProfile.setNickname(userDynamic.getNickname());
		levelTextHelper = new DynamicTextBinder(this, textFormatter, 30.0f, userProfile);
		
		// 获取头部试图
		headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.kk_dynamic_comment_top_item, null);
		// The holder starts empty; every field is assigned in the lines below.
		headerHolder = new DynamicCommentHolder(MessageDetailedImage.this);
		
		headerHolder.userPhoto = (ImageView) headerLayout.findViewById(R.id.userphoto);
		headerHolder.userName = (TextView) headerLayout.findViewById(R.id.username);
		headerHolder.actorGrade = (ImageView) headerLayout.findViewById(R.id.qlgrade);
		headerHolder.richGrade = (ImageView) headerLayout.findViewById(R.id.dwgrade);
		headerHolder.rewardsView = headerLayout.findViewById(R.id.rewards);
		headerHolder.content = (TextView) headerLayout.findViewById(R.id.content);
		headerHolder.date = (TextView) headerLayout.findViewById(R.id.date);
		headerHolder.mediaLength = (TextView) headerLayout.findViewById(R.id.medialength);
		headerHolder.rewardsNum = (TextView) headerLayout.findViewById(R.id.rewardsnum);
		
		headerHolder.photoLayout = (FrameLayout) headerLayout.findViewById(R.id.messagephotolayout);
		headerHolder.mediaControl = headerLayout.findViewById(R.id.messagemediacontrol);
		headerHolder.messagePhoto = (ImageView) headerLayout.findViewById(R.id.messagephoto);
		headerHolder.mediaLoading = (ImageView) headerLayout.findViewById(R.id.media_loading);
		headerHolder.progressBar = (ProgressBar) headerLayout.findViewById(R.id.color_progressBar);
		headerHolder.mediaPlay = (ImageView) headerLayout.findViewById(R.id.mediaplay);
		headerHolder.audioPlay = (ImageView) headerLayout.findViewById(R.id.audioplay);
		headerHolder.videoPlay = (VideoPlayView) headerLayout.findViewById(R.id.videoplay);
		// Kept in a field so onPause and onResume can reach the video view.
		this.videoView = headerHolder.videoPlay;
		headerHolder.mediaLayout = (RelativeLayout) headerLayout.findViewById(R.id.messagemedia);
		headerHolder.rewardsGuests = (RelativeLayout) headerLayout.findViewById(R.id.rewardsguests);
		headerHolder.rewardsMore = (RelativeLayout) headerLayout.findViewById(R.id.rewardsmore);
		headerHolder.wholeItem = (RelativeLayout) headerLayout.findViewById(R.id.wholeitem);
		int[] guestViewIds = {
				R.id.rewardsguest1, R.id.rewardsguest2, R.id.rewardsguest3, R.id.rewardsguest4
		};
		
		int[] guestImageIds = {
				R.id.rewardsguestimg1, R.id.rewardsguestimg2, R.id.rewardsguestimg3, R.id.rewardsguestimg4
		};
		
		int[] guestIntroIds = {
				R.id.rewardsnum1, R.id.rewardsnum2, R.id.rewardsnum3, R.id.rewardsnum4
		};
			
		// Placeholder views; the loop below replaces each one with the view found in the header
		// layout.
		headerHolder.guestLayouts = new RelativeLayout[]{
				new RelativeLayout(this),new RelativeLayout(this),new RelativeLayout(this),new RelativeLayout(this)
		};
		
		headerHolder.guestImages = new ImageView[]{
				new ImageView(this),new ImageView(this),new ImageView(this),new ImageView(this)
		};
		
		headerHolder.guestNums = new TextView[]{
				new TextView(this),new TextView(this),new TextView(this),new TextView(this)
		};

		// Slot j takes the j-th id from each of the three id arrays.
		for (int j = 0; j < guestViewIds.length; j++) {
			headerHolder.guestLayouts[j] = (RelativeLayout) headerLayout.findViewById(guestViewIds[j]);
			headerHolder.guestImages[j] = (ImageView) headerLayout.findViewById(guestImageIds[j]);
			headerHolder.guestNums[j] = (TextView) headerLayout.findViewById(guestIntroIds[j]);
		}
		
				headerHolder.messagePhoto.setOnClickListener(photoClickListener);
				
				// Types 0 and 8 pick the media view by media type, type 1 shows a plain image, and
				// every other type leaves the photo area as the layout sets it.
				switch (this.userDynamic.getDynamicType()) {
				case 0 :
				case 8 :
					headerHolder.photoLayout.setVisibility(View.VISIBLE);

					// Media type 1 is an image, 2 audio, 3 video, and 4 or 5 a chart image with a
					// play control.
					switch (this.userDynamic.getMediaType()) {
					case 1 :
						headerHolder.messagePhoto.setVisibility(View.VISIBLE);
						this.imageWorker.setLoadingImage(R.drawable.kk_dynamic_deafult_bg);
						this.imageWorker.loadImage(this.userDynamic.getImageUrl(), headerHolder.messagePhoto);
						break;
					case 2 :
						headerHolder.messagePhoto.setVisibility(View.VISIBLE);
						headerHolder.progressBar.setVisibility(View.INVISIBLE);
						this.imageWorker.setLoadingImage(R.drawable.kk_dynamic_deafult_bg);
						this.imageWorker.loadImage(this.userDynamic.getImageUrl(), headerHolder.messagePhoto);

						headerHolder.mediaControl = headerLayout.findViewById(R.id.messagemediacontrol);
						headerHolder.mediaControl.setVisibility(View.VISIBLE);

						headerHolder.mediaLayout = (RelativeLayout) headerLayout.findViewById(R.id.messagemedia);
						headerHolder.audioPlay = (ImageView) headerLayout.findViewById(R.id.audioplay);
						headerHolder.audioPlay.setVisibility(View.VISIBLE);
						
						// The audio icon's drawable must be an AnimationDrawable, or this cast
						// throws. It is stopped and set to loop until playback starts.
						this.audioDrawable = (AnimationDrawable) headerHolder.audioPlay.getDrawable();
						audioDrawable.stop();
						audioDrawable.setOneShot(false);
						// Tapping the media control toggles audio playback together with the
						// animation.
						headerHolder.mediaControl.setOnClickListener(new AnimationToggleListener(this));
						
						this.mediaPlayer = new AudioPlayer(this.userDynamic.getMediaUrl(), headerHolder.progressBar, audioDrawable, headerHolder.mediaLoading, headerHolder.mediaLayout,
								1);

						break;
					case 3 :// 视频
						headerHolder.videoPlay.setVisibility(View.VISIBLE);
						headerHolder.videoPlay.setDisplay(getWindowManager().getDefaultDisplay());
						headerHolder.videoPlay.setDataSource(this.userDynamic.getMediaUrl());
						break;
					case 4 :
					case 5 :
						headerHolder.messagePhoto.setVisibility(View.VISIBLE);
						// When there is no image URL, the default chart background is shown
						// instead of loading.
						if (userDynamic.getImageUrl() != null) {
							this.imageWorker.setLoadingImage(R.drawable.kk_dynamic_default_chart_bg_5);
							this.imageWorker.loadImage(this.userDynamic.getImageUrl(), headerHolder.messagePhoto);
						} else {
							headerHolder.messagePhoto.setImageResource(R.drawable.kk_dynamic_default_chart_bg_5);
						}
						headerHolder.progressBar = (ProgressBar) headerLayout.findViewById(R.id.color_progressBar);
						headerHolder.progressBar.setVisibility(View.VISIBLE);
						headerHolder.mediaControl = (FrameLayout) headerLayout.findViewById(R.id.messagemediacontrol);
						headerHolder.mediaControl.setVisibility(View.VISIBLE);

						headerHolder.mediaLayout = (RelativeLayout) headerLayout.findViewById(R.id.messagemedia);
						this.playImageView = headerHolder.mediaPlay;
						headerHolder.mediaPlay.setVisibility(View.VISIBLE);
						
						// Tapping the control toggles the chart player, and the callback reports
						// playback events back to this activity.
						headerHolder.mediaControl.setOnClickListener(new PlayerToggleListener(this));

						this.mediaPlayer = new AudioPlayer(this.userDynamic.getMediaUrl(), headerHolder.progressBar, null, headerHolder.mediaLoading, headerHolder.mediaLayout,
								2);
						this.mediaPlayer.setCallback(new PlayerCallbackListener(this));
						break;
					default :
						break;
					}

					break;
				case 1 :
					headerHolder.photoLayout.setVisibility(View.VISIBLE);
					headerHolder.messagePhoto.setVisibility(View.VISIBLE);
					this.imageWorker.setLoadingImage(R.drawable.kk_dynamic_deafult_bg);
					this.imageWorker.loadImage(this.userDynamic.getImageUrl(), headerHolder.messagePhoto);
					break;
				default :
					break;
				}
		
		// With no avatar URL, gender 1 gets the male default image and any other value the female
		// one.
		if (TextUtils.isEmpty(userDynamic.getAvatarUrl())) {
			headerHolder.userPhoto.setImageResource((userDynamic.getGender() == 1) ? R.drawable.kk_default_avatar_big_men : R.drawable.kk_default_avatar_big_women);
		} else {
			this.avatarWorker.loadImage(userDynamic.getAvatarUrl(), headerHolder.userPhoto);
		}

		if (null != userDynamic.getNickname()) {
			headerHolder.userName.setText(userDynamic.getNickname());
		}

		// When bindText returns true for the content, the photo view shows the level-update
		// background instead.
		if (this.userDynamic.getContent() != null && levelTextHelper.bindText(headerHolder.content, this.userDynamic.getContent())){
			headerHolder.messagePhoto.setVisibility(View.VISIBLE);
			headerHolder.messagePhoto.setImageResource(R.drawable.kk_dynamic_level_update_bg2);
		}		
			
		if (null != userDynamic.getContent()) {
			// The plain text is set first; bindText then reformats the same content in the view.
			headerHolder.content.setText(this.userDynamic.getContent());
			levelTextHelper.bindText(headerHolder.content, this.userDynamic.getContent());
			// Content that is nickname JSON has no photo, so the whole photo area is hidden.
			if (DynamicTextBinder.isNickNameJson(this.userDynamic.getContent())) {
				headerHolder.photoLayout.setVisibility(View.GONE);
			}
		}

		headerHolder.actorGrade.setBackgroundResource(com.galmeto.meshow.util.AppUtils.getActorNameIconRes(this.userDynamic.getActorLevel()));
		headerHolder.richGrade.setBackgroundResource(com.galmeto.meshow.util.AppUtils.getLevelIconRes(userDynamic.getRichLevel()));
		headerHolder.mediaLength.setText(com.galmeto.meshow.util.AppUtils.formatDuration(this.userDynamic.getMediaDuration()));
		headerHolder.date.setText(AppUtils.formatDynamicTime(MessageDetailedImage.this, this.userDynamic.getPublishTime()));
		headerHolder.rewardsNum.setText(com.galmeto.meshow.util.AppUtils.formatThousands((long) this.userDynamic.getRewardCount()));
		// The click listener reads the dynamic from this tag.
		headerHolder.rewardsView.setTag(this.userDynamic);
		headerHolder.rewardsView.setOnClickListener(rewardClickListener);
		headerHolder.mediaLoading.setVisibility(View.GONE);
		headerLayout.setOnClickListener(this.itemClickListener);
		// The header goes to the adapter through setEmptyView, so the adapter owns where it is
		// shown.
		commentAdapter.setEmptyView(headerLayout);
		
		// The photo area fills the screen width at 4:3, e.g. 1080 px wide gives 810 px high.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerHolder.photoLayout.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenWidth * 3 / 4;
		headerHolder.photoLayout.setLayoutParams(lp);
	}
	
	/**
	 * Hides the guest row when there are no rewards. Otherwise item j fills guest slot j with its
	 * avatar and an "x" count.
	 */
	public final void showRewards(){
		if (rewardList ==null ){
			headerHolder.rewardsGuests.setVisibility(View.GONE);
			return;
		}
		if (rewardList.size() <= 0){
			headerHolder.rewardsGuests.setVisibility(View.GONE);
			return;
		} else {
			headerHolder.rewardsGuests.setVisibility(View.VISIBLE);
			for (int j = 0; j < rewardList.size(); j++) {
				headerHolder.guestLayouts[j].setVisibility(View.VISIBLE);
				avatarWorker.loadImage(((com.galmeto.meshow.model.RewardItem) rewardList.get(j)).avatarUrl, headerHolder.guestImages[j]);
				int count = ((com.galmeto.meshow.model.RewardItem) rewardList.get(j)).count;
				headerHolder.guestNums[j].setText("x" + com.galmeto.meshow.util.AppUtils.formatCount(count));
			}
			// More than four rewarders shows the "more" marker and makes the whole row open the
			// top-20 list.
			if (rewardCount > 4){
				headerHolder.rewardsMore.setVisibility(View.VISIBLE);
				headerHolder.wholeItem.setOnClickListener(new RewardTop20ClickListener(this));
			}else{
				headerHolder.rewardsMore.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeat, sets the result; super still handles closing
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("positionDetailed", detailPosition);
			intent.putExtra("rewards", rewardsTotal);
			intent.putExtra("comment", commentsTotal);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A null adapter means onCreate stopped early, so there is no media to pause.
		if (commentAdapter != null) {
			if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
				videoView.pause();
			}
			
			if (mediaPlayer != null) {
				// Chart media (type 4) is paused only while it is playing, and its icon is reset.
				// Audio (type 2) stops the animation, rewinds it to frame 0 and stops playback.
				if (this.userDynamic.getMediaType() == 4){
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.togglePause();
						playImageView.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
					}
				} else if (userDynamic.getMediaType() == 2) {
					audioDrawable.stop();
					audioDrawable.selectDrawable(0);
					mediaPlayer.stop();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only a video that is visible, matching the pause in onPause.
		if (commentAdapter != null && videoView != null && videoView.getVisibility() == View.VISIBLE) {
			videoView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the listener registered in onCreate so no more messages reach this destroyed
		// activity.
		if (listenerKey != null) {
			com.galmeto.meshow.util.SessionManager.getInstance().removeListener(listenerKey);
		}
		listenerKey = null;
		VideoPlayView videoView = (VideoPlayView) findViewById(R.id.videoplay);
		if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
			videoView.release();
		}
		
	    if (commentAdapter != null) {
	    	// The adapter is released and cleared, so later calls see it as gone.
	    	commentAdapter.release();
	    	commentAdapter = null;
	    }
	    
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		
		if (commentStore != null) {
			commentStore.flush();
		}

		if (handler != null) {
			// Drops queued handler messages so none are handled after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if (imageWorker != null) {
			// Clears the shared image cache that initHeaderView set up.
			imageWorker.getImageCache().clearCache();
		}
		imageWorker = null;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new MessageHandler(this);

	/**
	 * Starts at the dynamic's comment count and is returned to the caller on back.
	 */
	int commentsTotal = 0;
	
	@Override
	public final void onMessage(MeshowMessage data) {
		switch (data.type) {
			// Reply to publishing a comment. On success the input returns to its idle state and
			// the new data goes to the handler as message 2.
			case 10006005 :
				toastView.setVisibility(View.GONE);
				if (data.rc == 0) {
					AppUtils.showToastResId(this, R.string.kk_dynamic_comment_sucess);
					this.commentInput.setVisibility(View.VISIBLE);
					inputText.setVisibility(View.GONE);
					this.commentInput.setText("");
					commentInput.setHint("");
					publishButton.setText(R.string.kk_dynamic_comment_bt);
					AppUtils.hideKeyboard(this, inputText);

					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = data.data;
					handler.sendMessage(msg);
				} else {
					AppUtils.showToastResId(this, R.string.kk_dynamic_comment_filed);
					inputText.setHint("");
				}
				break;
			case 10006007 :
				// A comment page with data goes to the handler as message 3, with data.arg in arg1
				// and the parsed extra in arg2.
				if((data.rc == 0) && (data.data != null)) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = data.data;
					msg.arg1 = data.arg;
					String totalStr = data.extra;
					// The page's start travels as extra. Null or empty gives 0, and non-numeric
					// text throws NumberFormatException.
					if (totalStr != null && !totalStr.equalsIgnoreCase("")) {
						msg.arg2 = Integer.parseInt(totalStr);
					} else {
						msg.arg2 = 0;
					}
					handler.sendMessage(msg);
				} else {
					if (data.rc == 103) {
						AppUtils.showToastResId(this, R.string.kk_dynamic_parse_filed);
					} else {
						AppUtils.showToastResId(this, R.string.kk_dynamic_parse_filed);
					}
				}
				break;
				
				case 10006012 :
					// The detail reply replaces the reward list and counts, passes the list to the
					// adapter, and then sends message 4.
					if((data.rc == 0) && (data.data != null)){
						Message msg = handler.obtainMessage();
						UserDynamic ud = (UserDynamic) data.data;
						rewardList = ud.getRewardList();
						commentAdapter.setHighlights(rewardList);
						rewardCount = ud.getRewardCount();
						rewardsTotal = ud.getRewardCount();
						msg.what = 4;
						handler.sendMessage(msg);
					}else {
						AppUtils.showToastResId(this, R.string.kk_dynamic_rewardstop4_failed);
						// Returns without sending any message, so the header keeps its old reward
						// data.
						return;
					}
					break;
			case 10006013 :
				// A successful reply is forwarded as message 5, with arg1 and arg2 taken the same
				// way as for message 3.
				if (data.rc == 0) {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					msg.obj = data.data;
					msg.arg1 = data.arg;
					String totalStr = data.extra;
					if (totalStr != null && !totalStr.equalsIgnoreCase("")) {
						msg.arg2 = Integer.parseInt(totalStr);
					} else {
						msg.arg2 = 0;
					}
					handler.sendMessage(msg);
				} else {
					if (data.rc == 103) {
						AppUtils.showToastResId(this, R.string.kk_dynamic_reward_failed);
					} else {
						AppUtils.showToastResId(this, R.string.kk_dynamic_reward_failed);
					}
				}
				break;
			case 10006003 :
				// After a successful delete the caller receives deleteDetailed true, and the
				// screen closes.
				if (data.rc == 0) {
					AppUtils.showToastResId(this, R.string.kk_news_delete_success);
					Intent intent = new Intent();
					deleted = true;
					intent.putExtra("deleteDetailed", deleted);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					AppUtils.showToastResId(this, R.string.kk_news_deltet_fail);
				}
				break;
			// The report result only shows a toast.
			case 10003016 :
				if (data.rc == 0) {
					AppUtils.showToastResId(this, R.string.kk_news_report_success);
				} else {
					AppUtils.showToastResId(this, R.string.kk_news_report_fail);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * These listeners are built when the activity is constructed and are attached later, during
	 * onCreate and initHeaderView.
	 */
	private View.OnClickListener rewardClickListener = new RewardClickListener2(MessageDetailedImage.this);
	private EmoSelectListener emoClickListener = new EmoSelectHandler(MessageDetailedImage.this);

	private RelativeLayout headerLayout;
	
	private VideoPlayView videoView;
	
	private DynamicTextBinder levelTextHelper;

	/**
	 * Attached to the header, so a tap on it clears any pending reply.
	 */
	private View.OnClickListener itemClickListener = new CancelReplyClickListener(MessageDetailedImage.this);
}
