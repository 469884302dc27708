/*
 * Shows a group screen with a rounded-corner background, a list filled by a background fetch, and
 * a main button that fans four shortcut buttons in and out. Each shortcut opens another screen,
 * and two of them pass on the channel and group names from the starting intent. onCreate wires
 * views and listeners, then starts a worker thread whose result returns as a Message to a handler
 * on the UI thread, which hands it to the adapter. A broadcast receiver, registered only while the
 * screen is resumed, passes sync notifications to a handler bound to the same list. A separate set
 * of radial animations is precomputed per button in mList.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jallelio.R;
import com.jallelio.newui.adapter.GuzhangAdapter;
import com.jallelio.newui.view.MyListView;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.home.IdolCampHome;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.activity.TrendsActivity;

import java.util.ArrayList;
import java.util.List;

public class GuzhangActivity extends Activity {

	MyListView listView;
	GuzhangAdapter adapter;
	/**
	 * RADIUS is an offset in pixels from each button's start; TIME_INTERVAL shortens the duration
	 * for each later button index.
	 */
	private static final int RADIUS = 160;       // 显示半径
	private static final long ANIMATION_TIME = 300;    // 动画时间
	private static final long TIME_INTERVAL = 30;     // 时间间隔
	/**
	 * Entry i of each list animates button i of mList, so both lists must be filled in the same
	 * order as mList before startInAnimation or startOutAnimation runs.
	 */
	private List<AnimationSet> mOutAnimatinSets = new ArrayList<AnimationSet>();
	private List<AnimationSet> mInAnimatinSets = new ArrayList<AnimationSet>();
	private Button mMain, mB1, mB2, mB3, mB4;
	ImageButton backbtn;
	/**
	 * True while the four shortcut buttons are hidden; the main button's click reads it to choose
	 * which animations to play, then flips it.
	 */
	private boolean isIn = true;
	Handler handler;
	private SyncNowReceiver receiver;
	private List<Button> mList = new ArrayList<Button>();
	String channelname, groupname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guzhang);
		LinearLayout layout = (LinearLayout) findViewById(R.id.gz_beijing2);
		Drawable drawable = getResources().getDrawable(R.drawable.beijing2);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		Bitmap bitmap = bitmapDrawable.getBitmap();
		backbtn = (ImageButton) findViewById(R.id.gz_back);
		// Corners are rounded by 5 pixels on a new bitmap, which replaces the layout background;
		// the drawable's own bitmap is only read.
		BitmapDrawable roundedBackground = new BitmapDrawable(toRoundCorner(bitmap, 5));
		layout.setBackgroundDrawable(roundedBackground);

		backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton ruleBtn = (ImageButton) findViewById(R.id.btn_idol_rule);
		ruleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuzhangActivity.this, GroupMoreWebActivity.class);
				// Opens the rules page in the web activity, passing the page address and a title
				// as extras.
				intent.putExtra("url", "http://tv.idolcamp.example/ldol_rule");
				intent.putExtra("title_name", "规则");
				startActivity(intent);
			}
		});

		listView = (MyListView) findViewById(R.id.gz_listview);
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(android.R.color.transparent);
		adapter = new GuzhangAdapter(GuzhangActivity.this);
		// Either extra may be null if the caller left it out; the values are only forwarded to the
		// comment and group screens.
		channelname = this.getIntent().getStringExtra("channelname");
		groupname = this.getIntent().getStringExtra("groupname");
		listView.setAdapter(adapter);
		// Created here on the main thread, so its messages are handled there; it must exist before
		// startThread below, whose worker sends to it.
		handler = new GuzhangMsgHandler();
		mMain = (Button) findViewById(R.id.main);
		mB1 = (Button) findViewById(R.id.b1);
		mB2 = (Button) findViewById(R.id.b2);
		mB3 = (Button) findViewById(R.id.b3);
		mB4 = (Button) findViewById(R.id.b4);

		mMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first click makes the buttons visible before starting translate1 to
				// translate4 so the enter animations are drawn; the next click plays translate5 to
				// translate8 and hides them again.
				if (isIn) {
					Animation tran1 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate1);
					Animation tran2 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate2);
					Animation tran3 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate3);
					Animation tran4 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate4);
					mB1.setVisibility(View.VISIBLE);
					mB2.setVisibility(View.VISIBLE);
					mB3.setVisibility(View.VISIBLE);
					mB4.setVisibility(View.VISIBLE);
					mB1.startAnimation(tran1);
					mB2.startAnimation(tran2);
					mB3.startAnimation(tran3);
					mB4.startAnimation(tran4);
					isIn = false;
				} else if (!isIn) {
					Animation tran5 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate5);
					Animation tran6 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate6);
					Animation tran7 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate7);
					Animation tran8 = AnimationUtils.loadAnimation(GuzhangActivity.this, R.anim.translate8);
					mB1.startAnimation(tran5);
					mB2.startAnimation(tran6);
					mB3.startAnimation(tran7);
					mB4.startAnimation(tran8);
					mB1.setVisibility(View.INVISIBLE);
					mB2.setVisibility(View.INVISIBLE);
					mB3.setVisibility(View.INVISIBLE);
					mB4.setVisibility(View.INVISIBLE);
					isIn = true;
				}
			}
		});

		mB1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GuzhangActivity.this, TrendsActivity.class);
				startActivity(intent);
			}
		});

		mB2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GuzhangActivity.this, GroupMoreWebActivity.class);
				intent.putExtra("url", "http://tv.idolcamp.example/ldol_live");
				intent.putExtra("title_name", "现场");
				startActivity(intent);
			}
		});
		
		mB3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GuzhangActivity.this, IdolBaseCommentActivity.class);
				intent.putExtra("channelname", channelname);
				intent.putExtra("groupname", groupname);
				startActivity(intent);
			}
		});
		
		mB4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GuzhangActivity.this, IdolGroupActivity.class);
				intent.putExtra("channelname", channelname);
				intent.putExtra("groupname", groupname);
				startActivity(intent);
			}
		});
		initAnimation();

		// 当实时数据同步后的handler
		Handler syncNowHandler = new SyncNowHandler(this, listView);
		// The receiver is created only here; onResume registers it and onPause unregisters it, so
		// each registration is paired.
		receiver = new SyncNowReceiver(syncNowHandler);

		startThread(GuzhangActivity.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and released on each pause, so sync broadcasts reach the list
		// only while the screen is in front.
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * For each button in mList, builds an out set that moves it to a point on a half circle of
	 * RADIUS pixels, a follow-up that pulls it back to 8/9 of that offset, and an in set that
	 * returns it from there to its start.
	 */
	private void initAnimation() {
		final RotateAnimation mOutRotaAni = new RotateAnimation(0, 360 * 2, 0, 0);
		mOutRotaAni.setDuration(ANIMATION_TIME);
		final RotateAnimation mInRotaAni = new RotateAnimation(360 * 2, 0, 0, 0);
		mInRotaAni.setDuration(ANIMATION_TIME);
		int itemCount = mList.size();
		for (int i = 0; i < itemCount; i++) {
			final Button button = mList.get(i);
			int x = 0;
			int y = 0;
			// The first and last buttons sit at the left and right ends of the arc, and the others
			// are spread by angle. With 5 items, i = 1 gives 90 / 4 = 22 (integer division) times
			// -1, so -22 degrees, x = (int)(160·sin(-22°)) = -59 and y = (int)(160·cos(-22°)) =
			// 148.
			if (i == 0) {
				x = -RADIUS;
				y = 0;
			} else if (i == mList.size() - 1) {
				x = RADIUS;
				y = 0;
			} else if (i <= (mList.size() - 1) / 2) {
				double d = 90 / (itemCount - 1) * -i;
				x = (int) (RADIUS * Math.sin(Math.toRadians(d)));
				y = (int) (RADIUS * Math.cos(Math.toRadians(d)));
			} else if (i > (mList.size() - 1) / 2) {
				// Buttons past the middle mirror the first half: with 5 items, i = 3 gives 22 · (4
				// - 3) = 22 degrees, so x = 59 and y = 148.
				double d = 90 / (itemCount - 1) * (itemCount - 1 - i);
				x = (int) (RADIUS * Math.sin(Math.toRadians(d)));
				y = (int) (RADIUS * Math.cos(Math.toRadians(d)));
			}
			// Later buttons get shorter durations so they land at staggered times; for example, i
			// = 2 gives 300 - 2·30 = 240 ms.
			long timeDelay = ANIMATION_TIME - i * TIME_INTERVAL;
			// y is negated because screen y grows downward, so a positive y moves the button up.
			TranslateAnimation mOutTranAni = new TranslateAnimation(0, x, 0, -y);
			mOutTranAni.setDuration(timeDelay);

			AnimationSet mOutAnimatinSet = new AnimationSet(true);
			mOutAnimatinSet.addAnimation(mOutTranAni);
			mOutAnimatinSet.setFillAfter(true);
			mOutAnimatinSets.add(mOutAnimatinSet);

			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GuzhangActivity.this, FrameActivity.class);
					startActivity(intent);
				}
			});

			final AnimationSet afterSet = new AnimationSet(true);
			// Continues from where the out move ends to 8/9 of the offset; with x = -160 that is
			// -1280 / 9, truncated to -142.
			TranslateAnimation mAfterTranAni = new TranslateAnimation(x, x * 8 / 9, -y, -y * 8 / 9);
			mAfterTranAni.setDuration(timeDelay);
			afterSet.addAnimation(mAfterTranAni);
			afterSet.setFillAfter(true);

			// Chains the pull-back: when the out move ends, the button starts afterSet, and
			// fillAfter keeps it at the final point.
			mOutAnimatinSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					button.startAnimation(afterSet);
				}
			});

			// Starts from the 8/9 point where afterSet leaves the button, so the in move picks up
			// where the out sequence stopped.
			TranslateAnimation mInTranAni = new TranslateAnimation(x * 8 / 9, 0, -y * 8 / 9, 0);
			mInTranAni.setDuration(timeDelay);
			AnimationSet mInAnimatinSet = new AnimationSet(true);
			mInAnimatinSet.addAnimation(mInTranAni);
			mInAnimatinSet.setFillAfter(true);
			mInAnimatinSets.add(mInAnimatinSet);
		}
	}

	/**
	 * Relies on mInAnimatinSets holding at least mList.size() entries, as filled by initAnimation.
	 */
	private void startInAnimation() {
		for (int i = 0; i < mList.size(); i++) {
			Button button = mList.get(i);
			button.startAnimation(mInAnimatinSets.get(i));
		}
	}

	private void startOutAnimation() {
		for (int i = 0; i < mList.size(); i++) {
			Button button = mList.get(i);
			button.startAnimation(mOutAnimatinSets.get(i));
		}
		// Sets the same handler that onCreate gives mB1, opening the trends screen.
		mB1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GuzhangActivity.this, TrendsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu show.
		getMenuInflater().inflate(R.menu.guzhang, menu);
		return true;
	}

	/**
	 * 将图片的四个角设成圆弧，并返回设置后的图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// 创建一张和原始图片一样大小的空白图片
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// 将新建的图片作为画板，然后向空白图片中画入一个圆角矩形
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// 设置背景为全透明
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// Draws an opaque rounded rectangle as a mask; only its alpha matters, since the grey is
		// replaced in the next step.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
		// rounded rectangle stay transparent and the output keeps the input's size.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private void startThread(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On success, what is 0 and obj holds the home data; any Throwable, including
				// errors, gives what 1 with no obj. The finally block sends the message in both
				// cases, so the handler hears back exactly once per fetch.
				Message msg = new Message();
				try {
					IdolCampHome idolCampHome = WalaAPI.getInstance(GuzhangActivity.this).getIdolCampHome();
					msg.obj = idolCampHome;
					msg.what = 0;
				} catch (Throwable e) {
					msg.what = 1;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private class GuzhangMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a what of 0 carrying an IdolCampHome updates the adapter; what 1 is ignored,
			// leaving the list as it was.
			if (msg.what == 0 && msg.obj != null && msg.obj instanceof IdolCampHome) {
				adapter.setIdolCampHome((IdolCampHome) msg.obj);
				adapter.notifyDataSetChanged();

			} else if (msg.what == 1) {
			}
		}
	}
}
