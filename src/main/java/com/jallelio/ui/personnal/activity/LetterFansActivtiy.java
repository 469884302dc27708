/*
 * Lets the user write a private message to the user whose id arrives as the that_user_id extra,
 * and sends it by POST. A click on send starts a background thread that posts the recipient and
 * text, parses the reply and reports to a main-thread Handler. The Handler gets -1 on success, 2
 * on a server error and 1 when no stream comes back or an exception is thrown. Success shows a
 * toast and closes the screen. Every reply clears the thread field, so another send is allowed.
 */
package com.jallelio.ui.personnal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

/**
 *    给粉丝发私信
 *
 */
public class LetterFansActivtiy extends RootActivity {
	
	private ImageDownloader avatarDownloader;

	private Date date;
    private DialogUtils dialogUtils;
	private Runnable sendMessageRunnable;
	private Handler handler;
	/**
	 * Non-null while a send is in flight; the click handler starts no second send until the
	 * handler clears it.
	 */
	private Thread sendMessageThread;
	/**
	 * Trimmed text set on the UI thread at each click and read by the send thread when it runs.
	 */
	private String message;
	private ImageButton send_button;
	private EditText user_about_me_edit;
	private String that_user_id;
	/**
	 * The avatar comes from UserinfoselfHandler.userInfoSelfBean, used with no null check, so it
	 * must be set before this screen opens. initThread runs before the send listener is set, so
	 * the runnable exists by the first click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		dialogUtils=new DialogUtils();
		setContentView(R.layout.activity_letter_fans);
		avatarDownloader = new ImageDownloader(this);
		avatarDownloader.setCorner(true);
		Intent intent=getIntent();
		that_user_id =intent.getStringExtra("that_user_id");
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		ImageView touxiang = (ImageView) findViewById(R.id.touxiang);
		if(UserinfoselfHandler.userInfoSelfBean.getUser_avatar()!=null){
			avatarDownloader.download(UserinfoselfHandler.userInfoSelfBean.getUser_avatar(), touxiang);
		}
		initThread();
		user_about_me_edit=(EditText) findViewById(R.id.user_about_me_edit);
		send_button=(ImageButton) findViewById(R.id.ib_right);
		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message=user_about_me_edit.getText().toString().trim();
				// Input that is only whitespace trims to empty and is refused with a toast.
				if("".equals(message))
				{
					Toast.makeText(LetterFansActivtiy.this, "发送内容不能为空", Toast.LENGTH_LONG).show();
				}else {
					if(sendMessageThread==null)
					{
						sendMessageThread=new Thread(sendMessageRunnable);
						sendMessageThread.start();
					}

				}
			}
		});	
	}
	/**
	 * The handler is made here on the main thread, since onCreate calls this; the runnable reads
	 * message and that_user_id when it runs.
	 */
	public void initThread()
	{
		sendMessageRunnable= new Runnable() {			
			public void run() {
				try
				{	Message msg=handler.obtainMessage();
			    // The user_id field carries that_user_id, the user the message goes to.
			    HashMap<String, String> maps=new HashMap<String, String>();
				maps.put("user_id", that_user_id);
				maps.put("message", message);
                InputStream inputStream=HttpUtil.postRequest(Constant.USER_MSGSEND, maps);
                if(inputStream!=null)
                {
                	ParseBaseHandler baseHandler=new ParseBaseHandler();
					MyParse.SigninBeanParse(inputStream, baseHandler);
					BaseBean bean=ParseBaseHandler.baseBean;
					if(bean!=null)
					{
						// parseInt throws on a null or non-numeric code. The catch then reports an
						// error reply, so the handler still clears sendMessageThread.
						int code=Integer.parseInt(bean.getCode());
						LogUtlis.i("info", "code======================>"+code);
						if(code==2000)
						{
							msg.what=-1;
						}else {
							msg.what=2;
						}							
					}                	
                }else {
                	msg.what=1;
                }
				
				handler.sendMessage(msg);								
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
		    }
		};
		handler=new Handler(){@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(sendMessageThread!=null) 
				{
					if(sendMessageThread.isAlive())
					{
						sendMessageThread.interrupt();
					}
					// 允许再次发送
					sendMessageThread=null;
				}
				switch(msg.what)
				{
				// On success the screen finishes, so the typed text is not kept.
				case -1:					
					LogUtlis.i("info", "getError_text===================>"+ParseBaseHandler.baseBean.getError_text());
					Toast.makeText(LetterFansActivtiy.this, "发送私信成功", Toast.LENGTH_LONG).show();
					LetterFansActivtiy.this.finish();
					break;
				case 1:	
					if(!LetterFansActivtiy.this.isFinishing()){
						dialogUtils.dialog(LetterFansActivtiy.this, getString(R.string.neterror));	
					}	
					break;
				case 2:	
					if(!LetterFansActivtiy.this.isFinishing()){
					dialogUtils.dialog(LetterFansActivtiy.this, ParseBaseHandler.baseBean.getError_text());
					}
					break;
				default:
					break;
				} 
		}
	};	
	}
	
}
