package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

/**
 * The module's login: an account and a password, sent as the module's login (10001013), whose
 * handler keeps them (up) for the next start. Extra roomId: the room that opened it; once logged
 * in, a room still open enters anew by itself, one that closed itself is opened again.
 */
public class UserLogin extends Activity implements View.OnClickListener, MessageListener {
	private EditText accountInput;
	private EditText passwordInput;
	private String sessionKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_login);
		accountInput = (EditText) findViewById(R.id.edt_account);
		passwordInput = (EditText) findViewById(R.id.edt_password);
		findViewById(R.id.login_button).setOnClickListener(this);
		sessionKey = SessionManager.getInstance().addListener(this);
	}

	@Override
	public void onClick(View v) {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (account.length() == 0) {
			AppUtils.showToastResId(this, R.string.kk_login_account_empty);
		} else if (password.length() == 0) {
			AppUtils.showToastResId(this, R.string.kk_login_password_empty);
		} else {
			HttpTaskManager.getInstance().createLoginTask(AppUtils.encryptPassword(account, password));
		}
	}

	@Override
	public void onMessage(MeshowMessage msg) {
		if (msg.type != 10001013) {
			return;
		}
		if (msg.rc != 0) {
			AppUtils.showToastResId(this, ApiRequests.errorCodeToResId(msg.rc));
			return;
		}
		int roomId = getIntent().getIntExtra("roomId", 0);
		if (roomId > 0 && ChatRoom.currentActivity == null) {
			startActivity(new Intent(this, ChatRoom.class).putExtra("roomId", roomId));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().removeListener(sessionKey);
	}
}
