/*
 * Registers an account by posting email, password and nickname to the sign-up endpoint on a
 * background thread, then signs in with the same credentials and loads the user's own profile.
 * Both background runnables report to one Handler through message codes: -1 sign-up accepted, 1
 * network error, 2 sign-up rejected, 3 login rejected, 4 login and profile accepted, 5 profile
 * rejected. The Handler is created in onCreate, so it runs on the main thread; it starts the login
 * thread on -1 and, on 4, stores the profile, the login name and two cookies before finishing.
 * Parse results are read from static fields of the parse handlers, so each case depends on the
 * parse that ran just before it.
 */
package com.jallelio.ui.more.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.core.CacheRepository;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.LoginHandler;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.SdHomeHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class RegisterActivity extends RootActivity {
	private TextView register_button;
	private EditText email_edit,password_edit,fullname_edit;
	/**
	 * Copied from the inputs on each valid click, before the sign-up thread starts, and read by
	 * both runnables from their threads.
	 */
	private String email,password,fullname;
	private ProgressDialog progressDialog;
	private Handler handler;
	private Runnable runnable;
	private Runnable runnablelogin;
	private Thread thread;
	private Thread threadlogin;
	private DialogUtils dialogUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// Must run first: it creates the handler and both runnables that the register button's
		// listener relies on.
		initThread();
		dialogUtils=new DialogUtils();
		initUI();
		initLister();
	}
	
	public void initUI(){
		register_button=(TextView) findViewById(R.id.register_button);
		email_edit=(EditText) findViewById(R.id.email_edit);
		password_edit=(EditText) findViewById(R.id.password_edit);
		fullname_edit=(EditText) findViewById(R.id.fullname_edit);
	}
	
	public void initLister(){
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 equals Activity.RESULT_OK, so the caller gets an OK result even when the user
				// only backs out.
				setResult(-1);
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
				
			}
		});
		
		register_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				email=   email_edit.getText().toString().trim();
				password= password_edit.getText().toString().trim();
				fullname= fullname_edit.getText().toString().trim();
				// Checks run in order and only the first failure is shown; an empty field is
				// reported before length, so a five-character password such as "abc12" passes the
				// empty check and then fails the six-character rule.
				if(email.equals("")){
					dialog("账号不能为空");
				}else if(password.equals("")){
					dialog("密码不能为空");
				}else if(fullname.equals("")){
					dialog("昵称不能为空");
				}else if(password.length()<6){
					dialog("密码不能少于6位");
				}else{
					// A non-null thread means a sign-up is already running, so repeated taps start
					// nothing; the handler sets it back to null once any result arrives.
					if(thread==null){
						thread=new Thread(runnable);
						thread.start();
						progressDialog=new ProgressDialog(RegisterActivity.this);
						// The dialog can be cancelled by the user, but cancelling it does not stop
						// the running request.
						progressDialog.setCancelable(true);
						progressDialog.setMessage("正在注册....");
						progressDialog.show();
					}
				}
			}
		});
		
		
	}
	
	public void initThread(){
		runnable=new Runnable() {
			
			@Override
			public void run() {
				// Any exception, including a non-numeric code that makes parseInt throw, is
				// reported as code 1, a network error.
				try {
					Message message=handler.obtainMessage();
					HashMap<String, String> maps=new HashMap<String, String>();
					maps.put("email", email);
					maps.put("password", password);
					maps.put("fullname", fullname);
					InputStream inputStream= HttpUtil.postRequest(Constant.SIGNUP,maps);
					if(inputStream!=null){
						ParseBaseHandler baseHandler=new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, baseHandler);
						// The parse fills this static field rather than returning a result, and
						// case 2 later reads its error text from the same field.
						BaseBean baseBean= ParseBaseHandler.baseBean;
						if(baseBean!=null){
							int	code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"+code);
							// Only 2000 counts as success: a code of "2000" sends -1 and starts
							// the login, while for example "4001" sends 2 with the server's error
							// text.
							if(code==2000)
							{
								message.what=-1;
							}else{
								message.what=2;
							}
						}else{
							message.what=1;
						}
						
					}else{
						message.what=1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
				
			}
		};
		
		//登录
		runnablelogin=new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> maps=new HashMap<String, String>();
				maps.put("email", email);
				maps.put("password", password);
				Message message=handler.obtainMessage();
				InputStream inputStream=HttpUtil.postRequest(Constant.lOGIN_URLString, maps);
				if (inputStream!=null) {
					LoginHandler loginHandler=new LoginHandler();
					MyParse.SigninBeanParse(inputStream, loginHandler);
					// Login requires the code to be exactly "2000"; any other code, or no parsed
					// bean, sends 3.
					if (LoginHandler.signinBean!=null&&"2000".equals(LoginHandler.signinBean.getCode())) {
						try {
							inputStream=HttpUtil.getRequest(Constant.USER_INFO_SELF_URL);
							if (inputStream!=null) {
								UserinfoselfHandler userinfoselfHandler=new UserinfoselfHandler();
								MyParse.SigninBeanParse(inputStream, userinfoselfHandler);
								UserInfoSelfBean userInfoSelfBean=UserinfoselfHandler.userInfoSelfBean;
								
							
								// Unlike the login check, any profile code ending in "2000" is
								// treated as success and sends 4; others send 5.
								if(userInfoSelfBean.getCode().endsWith("2000")){
									message.what=4;
								}else{
									message.what=5;
								}
							}else {
								message.what=1;
							}
						} catch (Exception e) {
							e.printStackTrace();
							message.what=1;
						}
					}
					else {
						message.what=3;
					}
				}else {
					message.what=1;
				}
				handler.sendMessage(message);
				
			}
		};
		
		handler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every result arrives here, so the sign-up thread reference is cleared first;
				// that lets a later tap start a new attempt.
				if(thread!=null&&thread.isAlive()){
					thread.interrupt();
				}
				// allow a new registration attempt once a result has arrived
				thread=null;
			
					// The login thread reference is cleared only while that thread is still alive.
					if(threadlogin!=null&&threadlogin.isAlive()){
						threadlogin.interrupt();
						threadlogin=null;
					}
				switch (msg.what) {
				case -1://自动登陆
					if(thread!=null&&thread.isAlive()){
						thread.interrupt();
					}
					// The progress dialog stays on screen while the automatic login runs; it is
					// closed by whichever result code follows.
					threadlogin=new Thread(runnablelogin);
					threadlogin.start();
					break;
				case 1://网络错误
					if(progressDialog!=null){
						progressDialog.cancel();
					}
					if(!isFinishing()){
						dialogUtils.dialog(RegisterActivity.this, getString(R.string.neterror));
					}
					break;
				case 2://注册失败
					if(progressDialog!=null){
						progressDialog.cancel();
					}
					if(!isFinishing()){
						dialog(ParseBaseHandler.baseBean.getError_text());
					}
					break;
				case 3://登陆失败
					if(progressDialog!=null){
						progressDialog.cancel();
					}
					if(!isFinishing()){
						dialog(LoginHandler.signinBean.getError_text());
					}
					break;
				case 4://自动登陆成功
					// The login flag is set before the profile bean is checked for null.
					JalleLioApplication.isLogin=true;
					UserInfoSelfBean infoSelfBean=UserinfoselfHandler.userInfoSelfBean;
					if(infoSelfBean!=null){
						JalleLioApplication application=(JalleLioApplication) getApplication();
						JalleLioApplication.user_id=String.valueOf(infoSelfBean.getUser_id());
						CacheRepository.getInstance().fromContext(RegisterActivity.this).putString("user", "id", String.valueOf(infoSelfBean.getUser_id())).putString("user", "nickname", infoSelfBean.getUser_fullname())
								.putString("user", "avatar", infoSelfBean.getUser_avatar()).putString("user", "score", String.valueOf(infoSelfBean.getUser_score()));
					}
					// If either the weibo or the QQ weibo binding flag is "1", the shared home
					// info's is_bind is set to "0".
					if(infoSelfBean.getWb()!=null&&"1".equals(infoSelfBean.getWb())){
						SdHomeHandler.sdInfo.setIs_bind("0");
					}
					if(infoSelfBean.getQqwb()!=null&&"1".equals(infoSelfBean.getQqwb())){
						SdHomeHandler.sdInfo.setIs_bind("0");
					}
					// Updates the binding icons of an AccountBindActivity instance held in a
					// static field, so an already open binding screen shows the accounts that are
					// bound now.
					if(AccountBindActivity.historyAccountBindActivity!=null){
						
						if(AccountBindActivity.historyAccountBindActivity.tengxun_icon_img!=null){
							if(JalleLioApplication.isLogin){
								if(UserinfoselfHandler.userInfoSelfBean.getQqwb()!=null&&"1".equals(UserinfoselfHandler.userInfoSelfBean.getQqwb())){
									AccountBindActivity.historyAccountBindActivity.tengxun_icon_img.setImageResource(R.drawable.share_btnqq_active);
								}
							}
						}
					}
					if(AccountBindActivity.historyAccountBindActivity!=null){
					
						if(AccountBindActivity.historyAccountBindActivity.xinlang_icon_img!=null){
							if(JalleLioApplication.isLogin){
								if(UserinfoselfHandler.userInfoSelfBean.getWb()!=null&&"1".equals(UserinfoselfHandler.userInfoSelfBean.getWb())){
									AccountBindActivity.historyAccountBindActivity.xinlang_icon_img.setImageResource(R.drawable.share_btnsina_active);
								}
							}
						}
					}
					Editor sharedata= getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
					sharedata.putString("username", email);
					// Keeps the email as the saved user name and removes any stored password.
					sharedata.remove("password");
					sharedata.putString("_OuterAccountName", Integer.toString(infoSelfBean.getUser_id()));
					CookieStore cookieStore=JalleLioApplication.cookieStore;
					List<Cookie> cookies=cookieStore.getCookies();
					// Only the first two cookies are saved as aName/aValue and bName/bValue; a
					// third is ignored, and with fewer than two none are saved.
					if(cookies.size()>=2){
					String aName=cookies.get(0).getName();
					String aValue=cookies.get(0).getValue();
					String bName=cookies.get(1).getName();
					String bValue=cookies.get(1).getValue();
					sharedata.putString("aName", aName);
					sharedata.putString("aValue", aValue);
					sharedata.putString("bName", bName);
					sharedata.putString("bValue", bValue);
					}
					sharedata.putString("reset", "0");
					// commit writes the preferences synchronously, before the activity finishes.
					sharedata.commit();
					progressDialog.dismiss();
					finish();
					break;
				case 5:
					if(progressDialog!=null){
						progressDialog.cancel();
					}
					if(!isFinishing()){
						dialog(UserinfoselfHandler.userInfoSelfBean.getError_text());
					}
					break;
			
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Shows a message in the app's custom dialog layout, whose only button closes it.
	 */
	public void dialog(String content){
		AlertDialog.Builder builder=new AlertDialog.Builder(RegisterActivity.this);
		View view=LayoutInflater.from(RegisterActivity.this).inflate(R.layout.dialog,null);
		TextView content_text=(TextView) view.findViewById(R.id.content_text);
		content_text.setText(content);
		Button query_button=(Button) view.findViewById(R.id.query_button);
		final AlertDialog dialog=builder.create();
		query_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Zero spacing lets the custom layout fill the whole dialog.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Interrupting only signals the threads; results that still arrive are handled, and the
		// isFinishing checks keep error dialogs from opening on a closing screen.
		super.onDestroy();
		if(thread!=null){
			thread.interrupt();
		}
		if(threadlogin!=null){
			threadlogin.interrupt();
		}
	}
	
}
