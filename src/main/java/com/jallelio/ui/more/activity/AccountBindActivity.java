/*
 * Shows whether the logged-in user has each of two accounts bound. The matching icon is lit when
 * the cached profile from UserinfoselfHandler has the corresponding flag set to "1". The static
 * historyAccountBindActivity reference lets BindTengxunActivity reach back and refresh these icons
 * after a bind finishes, which is why the two ImageViews are public. Both rows open
 * BindTengxunActivity and differ only in the "type" extra.
 */
package com.jallelio.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;

/**
 * 账号绑定
 */
public class AccountBindActivity extends RootActivity {

	public ImageView xinlang_icon_img;
	public ImageView tengxun_icon_img;
	/**
	 * Set in onCreate and read by BindTengxunActivity. It is not cleared in this class, so it
	 * points at the most recently created instance.
	 */
	public static AccountBindActivity historyAccountBindActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_bind);
		historyAccountBindActivity = this;
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountBindActivity.this.finish();
				AccountBindActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
			}
		});

		tengxun_icon_img = (ImageView) findViewById(R.id.tengxun_icon_img);
		xinlang_icon_img = (ImageView) findViewById(R.id.xinlang_icon_img);
		// The profile is a static cache filled elsewhere. When the user is not logged in or the
		// cache is null, both icons keep their layout defaults.
		UserInfoSelfBean userInfoSelfBean = UserinfoselfHandler.userInfoSelfBean;
		if (JalleLioApplication.isLogin) {
			if (userInfoSelfBean != null) {
				// getQqwb() equal to "1" lights the "tengxun" row icon; getWb() below does the
				// same for the "xinlang" row.
				if (userInfoSelfBean.getQqwb() != null && "1".equals(userInfoSelfBean.getQqwb())) {
					tengxun_icon_img.setImageResource(R.drawable.share_btnqq_active);
				}
			}

		}

		if (JalleLioApplication.isLogin) {
			if (userInfoSelfBean != null) {
				if (userInfoSelfBean.getWb() != null && "1".equals(userInfoSelfBean.getWb())) {
					xinlang_icon_img.setImageResource(R.drawable.share_btnsina_active);
				}
			}
		}

		findViewById(R.id.re_tengxun).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountBindActivity.this, BindTengxunActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing BindTengxunActivity in the task and
				// removes activities above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "tengxun");
				startActivity(intent);
			}
		});
		findViewById(R.id.re_xinlang).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountBindActivity.this, BindTengxunActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "xinlang");
				startActivity(intent);
			}
		});

	}

}
