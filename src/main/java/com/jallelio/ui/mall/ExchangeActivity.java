/*
 * Walks the user through redeeming a mall item in up to three steps: entering a phone number,
 * entering a verification code, and a finish screen. Each button click in MyListener sets httpUrl
 * and the isTiyan and isDuihuan flags, then starts a MyRunnable thread that fetches and parses the
 * reply. MyHandler, on the main thread, turns the result code into UI changes. The isBind and
 * moblie_num extras from the launching intent decide whether a bound number can skip the code
 * step. The finish button chains two slide animations and closes the screen when the second one
 * ends.
 */
package com.jallelio.ui.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;

/**
 * 功能：兑换商品验证页面
 */
public class ExchangeActivity extends RootActivity {

	private ImageButton ib_exchange_back;
	/**
	 * Holds the phone number first; after a code is sent, the same field is cleared and takes the
	 * verification code.
	 */
	private EditText phone_num; // 电话号码
	private Button bt_send; // 发送
	private Button bt_reSend; // 重发
	private Button bt_yz; // 确认
	private TextView tv_tis; // 信息提示
	private LinearLayout ll_tel; // 隐藏信息
	private TextView tv_tel;
	private TextView tv_setp1, tv_setp2, tv_setp3;
	private RelativeLayout rl_send, rl_ok;
	private RelativeLayout iv_envelope;
	private Button bt_over;
	private TranslateAnimation okSlideAnimation,envelopeSlideAnimation;

	private MyHandler handler;
	private ToYuyueBean yzBean;
	private DialogUtils dialogUtils;

	/**
	 * Last number a code was requested for; the resend button reuses it.
	 */
	private String phoneNum;
	/**
	 * Set by each click just before a MyRunnable is built, and the runnable copies it at
	 * construction.
	 */
	private String httpUrl;
	private Intent intent;
	private String id;
	/**
	 * A value of 1, together with an empty or unchanged number field, sends the request straight
	 * to the exchange URL without a code.
	 */
	private int isbind;
	private String mobileNum;
	private String aboutStr;

	/**
	 * When true, a 2000 reply is reported as the code being accepted (message 0x13).
	 */
	private Boolean isTiyan = false;// 是不是体验
	/**
	 * When true, a 2000 reply is reported as a direct exchange (message 0x14); it takes priority
	 * over isTiyan.
	 */
	private Boolean isDuihuan = false;// 不输入手机，兑换的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.exchang_commodity);
		dialogUtils = new DialogUtils();
		init();
		setListener();
		handler = new MyHandler();

		intent = getIntent();
		id = intent.getStringExtra("id");
		// Integer.parseInt throws when the isBind extra is missing or not numeric, so the launcher
		// must send it as a numeric string.
		isbind = Integer.parseInt(intent.getStringExtra("isBind"));
		mobileNum = intent.getStringExtra("moblie_num");
		aboutStr = intent.getStringExtra("aboutStr");

		if (aboutStr != null) {
			tv_tis.setText(aboutStr);
		}

		// Prefills the bound number, so a click on send with the field unchanged matches mobileNum
		// and takes the direct-exchange path.
		if (mobileNum != null) {
			phone_num.setText(mobileNum);
		}
	}

	/**
	 * Builds both slide animations from the views' current screen positions, which is why it runs
	 * on each finish click after layout rather than in onCreate.
	 */
	private void initAnimation() {
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay(); // 为获取屏幕宽、高

		int height = display.getHeight();
		int[] location = new int[2];
		// The Y values below are offsets from the view's own position. Example: a top of 400 on an
		// 1800 px tall display starts the view shifted down 400 and ends it shifted 1800.
		rl_ok.getLocationOnScreen(location);
		Log.i("location--->", location[0] + "---" + location[1]);

		// 平移动画
		okSlideAnimation = new TranslateAnimation(0, 0, location[1], height);
		okSlideAnimation.setDuration(1000);
		okSlideAnimation.setFillAfter(true); // 保持平移后位置不动
		// 动画过程监听
		okSlideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// envelopeSlideAnimation is read only when this animation ends, by which point
				// initAnimation has already assigned it below.
				iv_envelope.setAnimation(envelopeSlideAnimation);
				iv_envelope.startAnimation(envelopeSlideAnimation);

			}
		});
		
		int[] envelopeLocation = new int[2];
		iv_envelope.getLocationOnScreen(envelopeLocation);
		Log.i("location 2--->", envelopeLocation[0] + "---" + envelopeLocation[1]);
		
		// 平移动画
		envelopeSlideAnimation = new TranslateAnimation(0, 0, envelopeLocation[1], height);
		// A 10 ms slide makes the envelope jump away almost at once, and its end closes the
		// activity.
		envelopeSlideAnimation.setDuration(10);
		envelopeSlideAnimation.setFillAfter(true); // 保持平移后位置不动
		envelopeSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("onAnimationEnd--->", "rrr-----------");
				finish();
			}
		});

	}

	private void init() {
		ib_exchange_back = (ImageButton) findViewById(R.id.ib_exchange_back);
		phone_num = (EditText) findViewById(R.id.et_exchang_tel);
		bt_send = (Button) findViewById(R.id.bt_exchang_ok);
		bt_reSend = (Button) findViewById(R.id.bt_exchang_reok);
		bt_yz = (Button) findViewById(R.id.bt_exchang_yz);
		tv_tis = (TextView) findViewById(R.id.tv_exchang_info);
		tv_tel = (TextView) findViewById(R.id.text_tel);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);

		tv_setp1 = (TextView) findViewById(R.id.tv_setp_1);
		tv_setp2 = (TextView) findViewById(R.id.tv_setp_2);
		tv_setp3 = (TextView) findViewById(R.id.tv_setp_3);
		rl_send = (RelativeLayout) findViewById(R.id.rl_send);
		iv_envelope = (RelativeLayout) findViewById(R.id.iv_envelope);
		bt_over = (Button) findViewById(R.id.bt_exchang_over);
		rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);

	}

	private void setListener() {
		MyListener ml = new MyListener();
		ib_exchange_back.setOnClickListener(ml);
		bt_send.setOnClickListener(ml);
		bt_yz.setOnClickListener(ml);
		bt_over.setOnClickListener(ml);
		bt_reSend.setOnClickListener(ml);
	}

	/**
	 * 自定义消息处理类
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x11:// 验证码发送成功
				LogUtlis.i("++++", "=====0x11");
				tv_tis.setText(R.string.exchang_ts);
				bt_send.setVisibility(View.GONE);
				bt_reSend.setVisibility(View.VISIBLE);
				bt_yz.setVisibility(View.VISIBLE);
				// Clears the number so the field can take the code; the number stays in phoneNum
				// for resend.
				phone_num.setText("");
				tv_tel.setText("验证码");

				tv_setp1.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.touming)));
				tv_setp2.setBackgroundResource(R.drawable.bg_step);
				break;
			case 0x12:// 请求失败
				LogUtlis.i("++++", "=====0x12");
				// msg.obj is the parsed bean attached by MyRunnable, so the server's own error
				// text is shown.
				if (!isFinishing())
					dialogUtils.dialog(ExchangeActivity.this,
							((ToYuyueBean) msg.obj).getError_text());
				break;
			case 0x13:// 兑换成功
				LogUtlis.i("++++", "=====0x13");
				rl_send.setVisibility(View.GONE);
				rl_ok.setVisibility(View.VISIBLE);

				tv_setp2.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.touming)));
				tv_setp3.setBackgroundResource(R.drawable.bg_step);
				break;
			case 0x14:// 兑换成功----不输入手机号

				rl_send.setVisibility(View.GONE);
				rl_ok.setVisibility(View.VISIBLE);

				// Step 2 is skipped and the highlight moves from step 1 straight to step 3,
				// because no code was entered.
				tv_setp1.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.touming)));
				tv_setp3.setBackgroundResource(R.drawable.bg_step);

				LogUtlis.i("++++", "=====0x14");
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 网络请求线程
	 */
	private class MyRunnable implements Runnable {

		/**
		 * Copies httpUrl and both flags when constructed on the main thread, so later clicks
		 * cannot change this request or how its reply is classified.
		 */
		private final String url = httpUrl;
		private final boolean tiyan = isTiyan, duihuan = isDuihuan;

		@Override
		public void run() {
			try {
				LogUtlis.i("兑换商品url---->", url);
				InputStream is = HttpUtil.getRequest(url);
				if (is != null) {
					ToYuyueHandler yyHandler = new ToYuyueHandler();
					ToYuyueBean bean;
					// The parser leaves its result in the static ToYuyueHandler.yyBean, so parsing
					// and reading it share one lock on the class and another thread's result is
					// not picked up.
					synchronized (ToYuyueHandler.class) {
						MyParse.SigninBeanParse(is, yyHandler);
						bean = ToYuyueHandler.yyBean;
					}
					yzBean = bean;
					// A non-numeric code throws. The catch below shows the network error.
					int code = Integer.parseInt(bean.getCode());// 获取码
					Message mg = handler.obtainMessage();
					mg.obj = bean;
					LogUtlis.i("兑换  code", code);
					// Only code 2000 counts as success. isDuihuan wins over isTiyan, which wins
					// over the plain code-sent case. A code request or resend clears both flags.
					if (code == 2000) {
						mg.what = 0x11;
						if (tiyan) {
							mg.what = 0x13;
						}

						if (duihuan)
							mg.what = 0x14;
						handler.sendMessage(mg);
					} else {// error_code!=2000;
						mg.what = 0x12;
						handler.sendMessage(mg);

					}
				} else {
					// 当没有网络时，显示没有网络的提示内容
					handler.post(new Runnable() { public void run() {
					// Runs inside a post to handler, so the dialog is built on the main thread; it
					// is skipped once the activity is finishing.
					if (!isFinishing())
						dialogUtils.dialog(ExchangeActivity.this, "网络出现异常");
					} });
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(new Runnable() { public void run() {
				if (!isFinishing())
					dialogUtils.dialog(ExchangeActivity.this, "网络出现异常");
				} });
			}

		}
	}

	/**
	 * 自定义监听器
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_exchange_back:// 返回键
				finish();
				break;
			case R.id.bt_exchang_ok:// 发送验证码
				// Both flags are reset, so the reply is read as a plain code-sent result unless
				// the direct path below sets isDuihuan.
				isTiyan = isDuihuan = false;
				String tel = phone_num.getText().toString().trim();
				if (isbind == 1) {

					// An empty field or the unchanged bound number exchanges directly with the
					// item id; any other number gets a code first.
					if (tel.equals("") || tel.equals(mobileNum)) {
						isDuihuan = true;
						httpUrl = Constant.DUI_HUAN2 + id;
						new Thread(new MyRunnable()).start();

					} else {
						phoneNum = tel;
						httpUrl = Constant.YANZ + tel;
						new Thread(new MyRunnable()).start();
					}

				} else {

					tel = phone_num.getText().toString().trim();
					phoneNum = tel;
					httpUrl = Constant.YANZ + tel;// 验证码
					new Thread(new MyRunnable()).start();
				}
				break;
			case R.id.bt_exchang_reok:// 重新发送验证码
				isTiyan = isDuihuan = false;
				httpUrl = Constant.YANZ + phoneNum;// 验证码
				new Thread(new MyRunnable()).start();
				break;
			case R.id.bt_exchang_yz:// 验证
				String yzNUm = phone_num.getText().toString().trim();
				// An empty code is rejected locally without any request.
				if (yzNUm.equals("")) {
					if (!isFinishing())
						dialogUtils.dialog(ExchangeActivity.this,
								"验证为空，请输入验证码！");
				} else {
					isTiyan = true;
					// The field now holds the code, and the item id is appended as a separate
					// query parameter.
					httpUrl = Constant.TIJIAO
							+ phone_num.getText().toString().trim() + "&id="
							+ id;
					new Thread(new MyRunnable()).start();
				}
				break;

			case R.id.bt_exchang_over:// 完成
				Log.i("bt_exchang_over------>", "--------");
				// Positions are measured at this moment, then rl_ok slides off and its end
				// listener starts the envelope slide.
				initAnimation();
				rl_ok.setAnimation(okSlideAnimation);
				rl_ok.startAnimation(okSlideAnimation);

				break;

			}
		}

	}

}
