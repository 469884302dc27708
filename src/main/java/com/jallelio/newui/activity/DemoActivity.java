/*
 * Demo screen with two buttons that exercise the third-party helpers: one starts authorization
 * with Sina and then Tencent, and the other posts a fixed text to both. Sina outcomes are reported
 * as long toasts from callback overrides, while the Tencent completion callback and the Sina IO
 * failure callback do nothing. Both listeners are set up once in onCreate, and each click starts
 * the two platforms one after the other.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class DemoActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the two button lookups below return null.
		setContentView(R.layout.activity_demo);

		/** 三方平台授权按钮 **/
		TextView auth = (TextView) findViewById(R.id.authThirdParty);
		auth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新浪微博授权
				Sina.anthorize(DemoActivity.this,
						new Sina.SinaAuthListner(DemoActivity.this) {

							@Override
							public void onWeiboException(WeiboException e) {
								Toast.makeText(DemoActivity.this,
										"auth onWeiboException",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onError(WeiboDialogError e) {
								Toast.makeText(DemoActivity.this,
										"auth onError", Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void onCancel() {
								Toast.makeText(DemoActivity.this,
										"auth cancel", Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void onError(Throwable e) {
								// The log keeps the stack trace, which the toast loses because it
								// shows only the message text.
								Log.e("error", e.getMessage(), e);
								Toast.makeText(DemoActivity.this,
										"auth error" + e.getMessage(),
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onComplete(String acessToken,
									String remindIn, String expiredIn,
									String uid) {
								Toast.makeText(DemoActivity.this,
										"auth success", Toast.LENGTH_LONG)
										.show();
							}
						});

				// QQ 微博授权
				Tencent.getInstance().auth(DemoActivity.this,
						new Tencent.TecentAuthor(DemoActivity.this) {

							@Override
							public void onComplete(WalaOAuthV2 oAuth) {
							}
						});
			}
		});

		/** 三方平台分享按钮 **/
		TextView share = (TextView) findViewById(R.id.shareThirdParty);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新浪微博分享
				Sina.postWeiboWithoutPic(DemoActivity.this, "微博测试",
						new RequestListener() {

							@Override
							public void onIOException(IOException arg0) {
							}

							@Override
							public void onError(WeiboException e) {
								Log.e("error", e.getMessage(), e);
								// Also on the SDK's request thread, so the toast is shown on
								// the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(DemoActivity.this, "onError",
												Toast.LENGTH_LONG).show();
									}
								});
							}

							@Override
							public void onComplete(String content) {
								// The SDK calls back on its request thread, so the toast is
								// shown on the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(DemoActivity.this,
												"onComplete:" + content,
												Toast.LENGTH_LONG).show();
									}
								});
							}

						});
				// QQ微博分享
				Tencent.getInstance().postWeiboWithoutPic(DemoActivity.this,
						"测试微博");
			}
		});
	}

}
