/*
 * Posts a text comment to the group named by the intent extra "groupname" and can also post the
 * same text to Tencent and Sina weibo. The two share buttons toggle qqFlag and sinaFlag. When a
 * service is not yet authorized, its button first runs that service's authorization and switches
 * the flag on only when it completes. The submit button sends the text and both flags to WalaAPI
 * and starts the chosen weibo posts. It then finishes with RESULT_OK on code 2000, or shows a
 * failure toast. Submit and both share buttons require JalleLioApplication.isLogin.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class CommentReplyShareActivity extends Activity {

	private EditText editTextMessage;
	private ImageButton imageButtonQq;
	private ImageButton imageButtonSina;
	private String groupName;
	/**
	 * Share choices; each turns on only once the matching service is authorized, and tapping its
	 * button again turns it off.
	 */
	private boolean sinaFlag=false;
	private boolean qqFlag=false;
	/**
	 * Set only when the QQ button is tapped, so the Tencent post at submit also depends on that
	 * tap.
	 */
	private Tencent tencent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.comment_reply_share);
 		groupName=getIntent().getStringExtra("groupname");
		initView();
	}

	private void initView() {
		ImageButton imageButtonBack=(ImageButton) findViewById(R.id.ib_comment_reply_share_back);
		imageButtonBack.setOnClickListener(new CommentReplyShareClick());
		ImageButton imageButtonSub=(ImageButton) findViewById(R.id.ib_comment_reply_share_sub);
		imageButtonSub.setOnClickListener(new CommentReplyShareClick());
		ImageView imageAvatar=(ImageView) findViewById(R.id.iv_comment_reply_share_avatar);
		// The avatar always shows the bundled default photo, passed through ImageDownloader.getRCB
		// with 100.0F.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.user_photo_dw2x);
		imageAvatar.setImageBitmap(ImageDownloader.getRCB(bitmap, 100.0F));
		editTextMessage=(EditText) findViewById(R.id.et_comment_reply_share_content);
		imageButtonQq=(ImageButton) findViewById(R.id.ib_comment_reply_share_qq);
		imageButtonQq.setOnClickListener(new CommentReplyShareClick());
		imageButtonSina=(ImageButton) findViewById(R.id.ib_comment_reply_share_sina);
		imageButtonSina.setOnClickListener(new CommentReplyShareClick());
	}
	private class CommentReplyShareClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_comment_reply_share_back:
				
				finish();
				break;
			case R.id.ib_comment_reply_share_sub:
				
				String messageText=editTextMessage.getText().toString();
				if (JalleLioApplication.isLogin) {
					if ("".equals(messageText)) {
						Toast.makeText(CommentReplyShareActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					}else {
						// The flags are sent as quoted strings: a true sinaFlag becomes the text
						// true wrapped in double quote marks.
						CommonResponse commonResponse=WalaAPI.getInstance(CommentReplyShareActivity.this).getGroupsReplyComment(groupName, messageText, "\""+sinaFlag+"\"", "\""+qqFlag+"\"");
						long code=commonResponse.getCode();
						// The weibo posts start before the server's code is checked, so they go
						// out whatever code comes back.
						if (qqFlag&&tencent!=null) {
							tencent.postWeiboWithoutPic(CommentReplyShareActivity.this,messageText);
						}
						if (sinaFlag&&sina!=null) {
							Sina.postWeiboWithoutPic(CommentReplyShareActivity.this, messageText, new RequestListener() {
								
								@Override
								public void onIOException(IOException e) {
									// The SDK calls back on its request thread, so the toast is
									// shown on the UI thread.
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(CommentReplyShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
											Log.e("failed", e.toString());
										}
									});
								}
								
								@Override
								public void onError(WeiboException e) {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(CommentReplyShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
											Log.e("failed", e.toString());
										}
									});
								}
								
								@Override
								public void onComplete(String response) {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(CommentReplyShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
											Log.e("successed", response.toString());
										}
									});
								}
							});
						}
						// Only code 2000 counts as success; RESULT_OK lets the caller tell a
						// posted comment from a back press, which finishes without setting a
						// result.
						if (code==2000L) {
							setResult(RESULT_OK);
							finish();
						}else {
							Toast.makeText(CommentReplyShareActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					Toast.makeText(CommentReplyShareActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				}
				
				
				break;
			case R.id.ib_comment_reply_share_qq:
				if (JalleLioApplication.isLogin) {
					/**
					 * 腾讯微博相关代码
					 */
					tencent=Tencent.getInstance();
					boolean flag=tencent.isAuth(CommentReplyShareActivity.this);
					// Tapping an active toggle switches it off without checking authorization.
					if (qqFlag) {
						qqFlag=false;
						imageButtonQq.setBackgroundResource(R.drawable.btn_qqshare_dw2x);
					} else {
						if (flag) {
							qqFlag=true;
							imageButtonQq.setBackgroundResource(R.drawable.btn_qqshare_light_dw2x);
						} else {
							// When not yet authorized, the flag stays off until the auth callback
							// completes and turns it on.
							tencent.auth(CommentReplyShareActivity.this,new Tencent.TecentAuthor(CommentReplyShareActivity.this) {
								@Override
								public void onComplete(WalaOAuthV2 oAuth) {
									qqFlag=true;
									imageButtonQq.setBackgroundResource(R.drawable.btn_qqshare_light_dw2x);
								}
							});
						}
					}
				}else {
					Toast.makeText(CommentReplyShareActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.ib_comment_reply_share_sina:
				if (JalleLioApplication.isLogin) {
					/**
					 * 此处为新浪微博相关代码
					 */
					sina=new Sina();
					boolean sinaFlagauth=Sina.isAuth(CommentReplyShareActivity.this);
					if (sinaFlag) {
						sinaFlag=false;
						imageButtonSina.setBackgroundResource(R.drawable.btn_sinashare_dw2x);
					} else {
						if (sinaFlagauth) {
							sinaFlag=true;
							imageButtonSina.setBackgroundResource(R.drawable.btn_sinashare_light_dw2x);
						} else {
							Sina.anthorize(CommentReplyShareActivity.this, new Sina.SinaAuthListner(CommentReplyShareActivity.this) {
								@Override
								public void onWeiboException(WeiboException e) {
									Toast.makeText(CommentReplyShareActivity.this, "授权失败", Toast.LENGTH_LONG).show();
									Log.e("failed", e.toString());
								}
								
								@Override
								public void onError(WeiboDialogError e) {
									Toast.makeText(CommentReplyShareActivity.this, "授权失败", Toast.LENGTH_LONG).show();
									Log.e("failed", e.toString());
								}
								
								@Override
								public void onCancel() {
									Toast.makeText(CommentReplyShareActivity.this, "取消失败", Toast.LENGTH_LONG).show();
								}
								
								@Override
								public void onError(Throwable e) {
									Toast.makeText(CommentReplyShareActivity.this, "授权失败", Toast.LENGTH_LONG).show();
								}
								
								@Override
								public void onComplete(String acessToken, String remindIn, String expiredIn,
										String uid) {
									// Only a completed authorization turns sharing on; errors and
									// cancel leave sinaFlag false.
									sinaFlag=true;
									imageButtonSina.setBackgroundResource(R.drawable.btn_sinashare_light_dw2x);
								}
							});
						}
					}
				}else {
					Toast.makeText(CommentReplyShareActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	}
	/**
	 * Set when the Sina button is tapped; submit posts to Sina only when this is non-null and
	 * sinaFlag is on.
	 */
	private Sina sina;
}
