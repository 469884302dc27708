/*
 * Posts a text comment for the member whose id arrives in the "id" intent extra. The release
 * button starts MCommentRunnable on a new thread, which checks the text, sends vip_id and message
 * to Constant.MEMBER_COMMENT, parses the reply and posts one of the codes 17 to 20 to
 * MCommentHandler. That handler records the code in isDialog and shows a dialog. The dialog's
 * button closes the activity only after success (17); for every other code it just dismisses the
 * dialog.
 */
package com.jallelio.ui.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.HashMap;

public class MemberCommentActivity extends RootActivity{
	private ImageButton ib_mcomment_back,ib_mcomment_release;
	private EditText ed_mcomment_text;
	private ImageView iv_mcomment_avatar;
	private MCommentHandler mch;
	private LinearLayout ll_weibo;
	private Intent intent;
	/**
	 * Written on the worker thread from the parser's static ToYuyueHandler.yyBean; the handler
	 * reads it for the error text of code 18.
	 */
	private ToYuyueBean mcBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_comment);
		intent = getIntent();
		// Created on the main thread, so messages sent from the worker thread are handled on the
		// UI thread, where the dialogs can be shown.
		mch = new MCommentHandler();
		init();
		setOnlistener();
		//隐藏
		ll_weibo.setVisibility(View.GONE);
		if(UserinfoselfHandler.userInfoSelfBean == null){
			LogUtlis.i("用户信息bean---", "----为空");
		}else{
			UserinfoselfHandler.userInfoSelfBean.getUser_avatar();
		}		
	}


	private void init() {
		ed_mcomment_text = (EditText) findViewById(R.id.et_comment_text);
		iv_mcomment_avatar = (ImageView) findViewById(R.id.iv_gcomment_avatar);
		ib_mcomment_back = (ImageButton) findViewById(R.id.ib_comment_back);
		ib_mcomment_release = (ImageButton) findViewById(R.id.ib_comment_release);
		ll_weibo = (LinearLayout) findViewById(R.id.ll_weibo);
	}
	
	private void setOnlistener() {
		CommentListener listener = new CommentListener();
		ib_mcomment_back.setOnClickListener(listener);
		ib_mcomment_release.setOnClickListener(listener);
	}
	

	private class CommentListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int key = v.getId();
			switch (key) {
			case R.id.ib_comment_release:
				//发布留言
				Thread thread = new Thread(new MCommentRunnable());
				thread.start();
				break;
			case R.id.ib_comment_back:
				//关闭界面
				finish();
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Holds the what code of the last handled message; the dialog button reads it when tapped.
	 */
	private int isDialog = 0;
	/**dialog框**/
	private void dialog(final Context context,String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		TextView tv = (TextView) dialogView.findViewById(R.id.content_text);
		tv.setText(content);
		Button buttonQuery = (Button) dialogView.findViewById(R.id.query_button);
		final AlertDialog dialog = builder.create();		
		buttonQuery.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Only code 17 (a successful post) closes the whole screen after the dialog.
					if(isDialog==17){
						dialog.dismiss();
						MemberCommentActivity.this.finish();
					}else{
						dialog.dismiss();
					}
				}
			});
		// The dialog view is set with zero spacing on all four sides.
		dialog.setView(dialogView,0,0,0,0);
		dialog.show();
	}
	private class MCommentRunnable implements Runnable {
		@Override
		public void run() {
			String vip_id = intent.getStringExtra("id");
			String message = ed_mcomment_text.getText().toString().trim();
			LogUtlis.i("message", message);
			Message mg = mch.obtainMessage();
			// Text that is empty after trimming becomes code 19 and no request is made.
			if(message.equals("")){
				//评论内容不能为空
				mg.what = 19;
				mch.sendMessage(mg);
			}else{
				HashMap<String,String> maps = new HashMap<String, String>();
				maps.put("vip_id", vip_id);
				maps.put("message", message);
				// A null stream becomes code 20.
				InputStream is = HttpUtil.postRequest(Constant.MEMBER_COMMENT, maps);
				LogUtlis.i("inputStream", vip_id+"vip_id---message"+message);
				if(is!=null){
					ToYuyueHandler yyHandler = new ToYuyueHandler();
					MyParse.SigninBeanParse(is, yyHandler);
					mcBean = ToYuyueHandler.yyBean;
					// The parsed code must be numeric; a non-numeric code makes parseInt throw on
					// this thread, and no message is sent.
					int code = Integer.parseInt(mcBean.getCode());
					LogUtlis.i("给vip_id评论   code", code);
					// Only a reply code of 2000 counts as success (17); any other number gives 18.
					if(code==2000){
						mg.what = 17;
						mch.sendMessage(mg);
					}else{
						mg.what = 18;
						mch.sendMessage(mg);
					}
				}else{
					//网络连接异常
					mg.what=20;
					mch.sendMessage(mg);
				}
			}
		}
	}
	private class MCommentHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 17 shows a fixed success text, 18 the server's error text, 19 the empty-comment text
			// and 20 the network error text.
			switch (msg.what) {
			case 17:
				//成功
				isDialog = 17;
				dialog(MemberCommentActivity.this,"发布成功");
				break;
			case 18:
				//失败，给出失败的原因
				isDialog = 18;
				dialog(MemberCommentActivity.this,mcBean.getError_text());
				break;
			case 19:
				//评论不能为空
				isDialog = 19;
				dialog(MemberCommentActivity.this,"评论不能为空");
				break;
			case 20:
				//网络连接异常
				isDialog = 20;
				dialog(MemberCommentActivity.this,"网络连接异常");
				break;
			default:
				break;
			}
		}	
	}
}
