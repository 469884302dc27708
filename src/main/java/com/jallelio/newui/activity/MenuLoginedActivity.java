/*
 * Signed-in menu screen that shows the cached avatar, nickname and score and refreshes the last
 * two from the server. A Timer runs UpdateUserScore on its own thread one second after creation
 * and then every minute. It writes getSelfInfo's results into the user cache section and signals
 * handler, which rereads the cache on the main thread and updates the text views. Sign-out clears
 * the cached login data and the global login fields, then returns to FrameActivity, and onDestroy
 * cancels the timer.
 */
package com.jallelio.newui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.core.CacheRepository;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.game.User;
import com.jallelio.service.thirdparty.AccessTokenKeeper;
import com.jallelio.ui.activity.PersonalCenterActivity;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.util.CheckSystem;

import java.util.Timer;
import java.util.TimerTask;

public class MenuLoginedActivity extends RootActivity {

	TextView nicknameView;
	TextView scoreView;
	Timer timer;
	private ImageDownloader imageDownloader;
	String userId;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and the timer thread never touches views. The score text is set even when the cache holds
	 * null, while the nickname changes only when a value is cached.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String score = CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).getString("user", "score");
			scoreView.setText(score);
			scoreView.invalidate();
			String fullname = CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).getString("user", "nickname");
			if (fullname != null) {
				nicknameView.setText(fullname);
				nicknameView.invalidate();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckSystem.checkSystemVersion();
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口竖直显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_menu_logined);
		imageDownloader = new ImageDownloader(MenuLoginedActivity.this);
		timer = new Timer();
		// First run after 1000 ms, then every 60000 ms on the Timer's own thread; the timer keeps
		// running until onDestroy cancels it.
		timer.schedule(new UpdateUserScore(), 1000, 1000 * 60);

		ImageView circleImageView = (ImageView) findViewById(R.id.menu_profile_avatar);
		String avatarUrl = CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).getString("user", "avatar");
		// Taken from the launching intent and passed unchanged to PersonalCenterActivity; it is
		// null when the extra is missing.
		userId = getIntent().getStringExtra("userId");
		// The avatar is fetched off the UI thread and shown, its corners rounded, when it arrives.
		imageDownloader.setCorner(true);
		imageDownloader.download(avatarUrl, circleImageView);

		String nickname = CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).getString("user", "nickname");
		nicknameView = (TextView) findViewById(R.id.menu_profile_fullname);
		nicknameView.setText(nickname);

		String score = CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).getString("user", "score");
		scoreView = (TextView) findViewById(R.id.menu_profile_score);
		scoreView.setText(score);

		RelativeLayout profileLayout = (RelativeLayout) findViewById(R.id.menu_profile_layout);

		profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuLoginedActivity.this, PersonalCenterActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);

			}
		});

		TextView signoutView = (TextView) findViewById(R.id.menu_signout_btn);
		signoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 调用退出登录接口
				WalaAPI walaapi = WalaAPI.getInstance(MenuLoginedActivity.this);
				// The server sign-out comes first. Then local state is cleared: the qq.token and
				// user cache sections, AccessTokenKeeper's store and both JalleLioApplication
				// login fields.
				walaapi.signOut();

				CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).clear("qq.token");
				AccessTokenKeeper.clear(MenuLoginedActivity.this);
				CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).clear("user");
				JalleLioApplication.user_id = null;
				JalleLioApplication.isLogin = false;

				Intent intent = new Intent(MenuLoginedActivity.this, FrameActivity.class);
				startActivity(intent);
				finish();
			}
		});
		TextView myMsgView = (TextView) findViewById(R.id.menu_my_msg);
		myMsgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuLoginedActivity.this, MyMessageActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// cancel stops later runs but does not interrupt a run already in progress.
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	class UpdateUserScore extends TimerTask {
		@Override
		public void run() {
			WalaAPI walaapi = WalaAPI.getInstance(MenuLoginedActivity.this);
			User user = walaapi.getSelfInfo();
			if (user != null) {
				Long score = user.getUser_score();
				// A null or zero score keeps the cached value, and a null full name keeps the
				// cached nickname. For example, a score of 0 from the server leaves a cached 120
				// on screen.
				if (score != null && score > 0) {
					CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).putString("user", "score", String.valueOf(score));
				}
				if (user.getUser_fullname() != null) {
					CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).putString("user", "nickname", user.getUser_fullname());
				}
				handler.sendEmptyMessage(0);
			} else {
				// When getSelfInfo returns null, a failure text is stored in place of the score.
				// The score view shows it until a later run gets a positive score.
				CacheRepository.getInstance().fromContext(MenuLoginedActivity.this).putString("user", "score", "积分获取失败");
				handler.sendEmptyMessage(0);
			}
		}
	}

}
