/*
 * Second screen of the flow. It takes the phone number from its intent, lets the user type a
 * six-digit code and submits it with a bind-phone request. Meanwhile a 60-second countdown keeps
 * the get-code button disabled: CountdownTask ticks on a timer thread and CountdownHandler applies
 * each tick to the button. Replies reach onMessage through the SessionManager listener added in
 * onResume. A successful bind opens ChatRoom when the room id is positive; otherwise it returns
 * RESULT_OK to ForgotPassWordActivity.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.SettingManager;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class VerifyCodeActivity extends Activity implements MessageListener {

	/**
	 * Seconds left. startCountdown sets it and CountdownTask decrements it on the timer thread.
	 */
	int countdown;
	/**
	 * Countdown length, used both on creation and after each successful resend.
	 */
	private int mCdSeconds = 60;
	private ProgressDialog mProgress;
	private String phone;
	private TaskBuffer mRequestManager = new TaskBuffer();
	private String sessionId;
	/**
	 * Package-private so CountdownHandler can cancel it when the count reaches zero.
	 */
	Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Created during field initialisation, so ticks are applied on the thread that constructs the
	 * activity.
	 */
	Handler handler = new CountdownHandler(this);

	/**
	 * These views are package-private for the listeners, watcher and handler in this package.
	 */
	Button getCodeButton;
	Button submitButton;
	EditText codeInput;
	private ImageButton delVerifyCodeBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_verifycode);

		getIntent().getIntExtra("phoneSmsType", 0);
		
		TextView titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(R.string.more_count_bind_phone);
		
		ImageView backBtn = (ImageView) findViewById(R.id.left_bt);
		backBtn.setImageResource(R.drawable.kk_title_back);
		backBtn.setOnClickListener(new CloseClickListener(this));

		Button rightBtn = (Button) findViewById(R.id.right_bt);
		rightBtn.setVisibility(View.INVISIBLE);

		submitButton = (Button) findViewById(R.id.nextButton);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// ForgotPassWordActivity fills this from its reply text; the resend and bind requests both
		// use it.
		phone = getIntent().getStringExtra("phone");

		codeInput = (EditText) findViewById(R.id.edt_input);
		codeInput.requestFocus();
		// The phone keypad allows some non-digits, which CodeTextWatcher removes.
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.setHint(R.string.verify_code6);

		//清空验证码按钮
		delVerifyCodeBtn = (ImageButton)findViewById(R.id.btn_delete);
		delVerifyCodeBtn.setOnClickListener(new ClearCodeClickListener(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		getCodeButton = (Button) findViewById(R.id.get_code_button);
		getCodeButton.setOnClickListener(new SendCodeClickListener(this));

		// ForgotPassWordActivity opens this screen only after a successful SMS reply, so the
		// countdown starts at once.
		startCountdown(mCdSeconds);
	}

	private void startCountdown(int seconds) {
		countdown = seconds;
		// Passing true makes the timer thread a daemon. The task runs immediately and then every
		// 1000 ms.
		countdownTimer = new Timer(true);
		countdownTask = new CountdownTask(this);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * No progress dialog is shown here. A successful reply restarts the countdown in onMessage.
	 */
	protected final void requestVerifyCode() {
		ApiRequest request = HttpTaskManager.getInstance()
				.createSendSmsTask(phone, 4);
		if (request != null) {
			mRequestManager.addTask(request);
		}
	}

	/**
	 * 请求提交验证码
	 */
	protected final void submitCode() {
		String code = codeInput.getText().toString();
		// 隐藏键盘
		AppUtils.hideKeyboard(this, codeInput);

		String message = getString(R.string.verify_code_submit);

		// The dialog is built once and reused; onMessage dismisses it for every reply.
		if (null == mProgress) {
			mProgress = new ProgressDialog(this);
			mProgress.setMessage(message);
			mProgress.setTitle(R.string.app_name);
			mProgress.setCanceledOnTouchOutside(false);

		}
		mProgress.show();
		// The default of -1 is used when no room id was passed. onMessage uses it to choose
		// between opening ChatRoom and returning RESULT_OK.
		int roomId = getIntent().getIntExtra("roomid", -1);

		ApiRequest request = HttpTaskManager.getInstance()
				.createBindPhoneTask(phone, code, roomId);
		if (request != null) {
			mRequestManager.addTask(request);
		}
	}

	@Override
	protected void onPause() {
		// The id is cleared on every pause, and onResume always registers a new listener.
		SessionManager.getInstance().removeListener(sessionId);
		sessionId = null;
		super.onPause();

	}

	@Override
	protected void onResume() {
		sessionId = SessionManager.getInstance().addListener(this);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops new ticks, and clearing the handler drops ticks already
		// posted before they reach the destroyed views.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		mRequestManager.flush();
	}

	@Override
	public final void onMessage(MeshowMessage msg) {
		if (null != mProgress && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		// Type 10001022 is handled as in ForgotPassWordActivity, except that success restarts the
		// 60-second countdown.
		if (msg.type == 10001022) {
			final int retCode = msg.rc;
			if (retCode == 0) {
				startCountdown(mCdSeconds);
			} else if(retCode == 1220009){
				AlertDialogBuilder dialog = new AlertDialogBuilder(this);
				dialog.message = getString(R.string.bind_phone_count_limit);
				dialog.setButton(R.string.kk_know, new VerifyDialogDismissListener(this));
				dialog.build().show();
			} else {
				AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(retCode)));
			}
		} else if (msg.type == 10001018) {
			// For type 10001018, success stores the reply text as the phone number in
			// SettingManager.
			final int retCode = msg.rc;
			if (retCode == 0) {
				AppUtils.showToast(this, getString(R.string.more_count_bind_success_phone));
				int roomId = getIntent().getIntExtra("roomid", -1);
				getIntent().getStringExtra("backclass");
				SettingManager.getInstance().setPhoneNum(msg.text);
				// Example: roomid 1234 opens ChatRoom with CLEAR_TOP. The default -1, or 0, sets
				// RESULT_OK instead, which ForgotPassWordActivity matches for request 5 and then
				// finishes.
				if (roomId > 0) {
					Intent intent = new Intent(this, ChatRoom.class);
					intent.putExtra("roomId", roomId);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					setResult(RESULT_OK);
					finish();
				}		
			} else {
				AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(retCode)));
			}
		}
	}
}
