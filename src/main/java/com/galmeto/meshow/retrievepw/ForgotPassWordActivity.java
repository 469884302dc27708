/*
 * First screen of the forgot-password flow. The user enters an eleven-digit phone number, the app
 * asks the server to send an SMS code, and a successful reply opens VerifyCodeActivity.
 * PhoneTextWatcher gates the next button, NextClickListener calls requestVerifyCode, and replies
 * reach onMessage through a SessionManager listener that is added in onResume and removed in
 * onPause. Request code 5 ties a RESULT_OK from the verification screen back to this activity,
 * which then finishes too.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;

public class ForgotPassWordActivity extends Activity implements MessageListener{
	
	private ProgressDialog mProgress;
	/**
	 * Buffer that receives the SMS requests queued by requestVerifyCode; onDestroy flushes it.
	 */
	private TaskBuffer mRequestManager = new TaskBuffer();
	/**
	 * Read from the launching intent, defaulting to 0, and forwarded unchanged to
	 * VerifyCodeActivity.
	 */
	private int mPhoneSmsType = 0;
	/**
	 * SessionManager listener id; null means no listener is registered. ForgotPassHandler also
	 * clears it.
	 */
	String sessionId;
	/**
	 * Package-private so PhoneTextWatcher and ClearPhoneClickListener can reach this field and
	 * nextButton.
	 */
	EditText verifyPhone;
	Button nextButton;
	private String curPhone;
	
	private ImageButton delPhone;
	/**
	 * Created during field initialisation, so its messages run on the thread that constructs the
	 * activity.
	 */
	private Handler mHandler = new ForgotPassHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_user_forgetpw);
		mPhoneSmsType = getIntent().getIntExtra("phoneSmsType", 0);
		
		TextView titleText = (TextView) findViewById(R.id.kk_title_text);
		TextView titleHelpView = (TextView)findViewById(R.id.forgetHelpView);
		RelativeLayout serviceLayout =(RelativeLayout)findViewById(R.id.serviceHotlinelayout);
		titleText.setText(R.string.forget_pw);
		titleHelpView.setText(R.string.bind_phone_help);
		serviceLayout.setVisibility(View.GONE);
		
		ImageView backbt = (ImageView) findViewById(R.id.left_bt);
		backbt.setImageResource(R.drawable.kk_title_back);
		backbt.setOnClickListener(new BackClickListener(this));

		Button rightButton = (Button) findViewById(R.id.right_bt);
		// INVISIBLE rather than GONE keeps the button's space in the title bar layout.
		rightButton.setVisibility(View.INVISIBLE);
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new NextClickListener(this));

		verifyPhone = (EditText) findViewById(R.id.edt_input);
		verifyPhone.requestFocus();
		// The phone keypad still allows some non-digit characters, which PhoneTextWatcher removes.
		verifyPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		verifyPhone.setHint(R.string.enter_phone);
		
		//清空手机号按钮
		delPhone = (ImageButton)findViewById(R.id.btn_delete);
		delPhone.setOnClickListener(new ClearPhoneClickListener(this));
		// From here on, nextButton is enabled only while the text is exactly eleven characters
		// long.
		verifyPhone.addTextChangedListener(new PhoneTextWatcher(this));
		
	}

	/**
	 * One progress dialog is reused across taps. onMessage dismisses it for any result type.
	 */
	protected final void requestVerifyCode() {
		String message = getString(R.string.verify_code_submit);

		if (null == mProgress) {
			mProgress = new ProgressDialog(this);
			mProgress.setMessage(message);
			mProgress.setTitle(R.string.app_name);
			mProgress.setCanceledOnTouchOutside(false);
		}
		mProgress.show();

		// The number is read when the tap happens. The SMS request uses 4 as its second argument,
		// the same value VerifyCodeActivity passes on resend.
		curPhone = verifyPhone.getText().toString();
		ApiRequest request = HttpTaskManager.getInstance()
				.createSendSmsTask(curPhone, 4);
		// Nothing is queued when the task factory returns null.
		if (request != null) {
			mRequestManager.addTask(request);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRequestManager.flush();
	}

	@Override
	protected void onPause() {
		// Removes the listener and clears the id, so onResume registers again when the screen
		// returns.
		if (sessionId != null) {
			SessionManager.getInstance().removeListener(sessionId);
			sessionId = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check prevents a second registration while an id is still held.
		if (sessionId == null) {
			sessionId = SessionManager.getInstance().addListener(this);
		}
	}
	@Override
	public final void onMessage(MeshowMessage msg) {
		if (null != mProgress && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		// Only replies of type 10001022 get further handling; any other type just dismisses the
		// progress dialog above.
		if (msg.type == 10001022) {
			final int retCode = msg.rc;
			// Code 0 opens the verification screen. Code 1220009 shows a dialog with the
			// bind_phone_count_limit text, and code 1220011 shows a toast with its own string. Any
			// other code shows the string that ApiRequests maps it to.
			if (retCode == 0) {
				Intent intent = new Intent(this, VerifyCodeActivity.class);
				// The number comes from the reply's msg.text, not from curPhone.
				intent.putExtra("phone", msg.text);
				intent.putExtra("phoneSmsType", mPhoneSmsType);
				// roomid and backclass are copied from this activity's own intent; roomid is -1
				// when none was given.
				intent.putExtra("roomid", getIntent().getIntExtra("roomid", -1));
				intent.putExtra("backclass", getIntent().getStringExtra("backclass"));
				// Request code 5 is the one onActivityResult checks.
				startActivityForResult(intent, 5);

				// Message 2 makes ForgotPassHandler drop this activity's listener, while
				// VerifyCodeActivity registers its own in onResume. On return, the null id makes
				// onResume register again.
				Message smsCountdown = new Message();
				smsCountdown.what = 2;
				mHandler.sendMessage(smsCountdown);
			} else if(retCode == 1220009){
				AlertDialogBuilder dialog = new AlertDialogBuilder(this);
				dialog.message = getString(R.string.bind_phone_count_limit);
				dialog.setButton(R.string.kk_know, new ForgotDialogDismissListener(this));
				dialog.build().show();
			} else if (retCode == 1220011) {
				AppUtils.showToast(this, getString(R.string.send_message_error_notreg_service));
			}  else {
				AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(retCode)));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// VerifyCodeActivity sets RESULT_OK after a successful bind when it was given no positive
		// room id; this screen then closes as well.
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			finish();
		}
	}

	/**
	 * Reads the number shown in s_phone_number and opens it as a tel: URI with ACTION_VIEW.
	 */
	public void onServiceHotlineClick(View button) {
		TextView serviceNum = (TextView)findViewById(R.id.s_phone_number);
		String phone = serviceNum.getText().toString();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
		startActivity(intent);
	}
}
