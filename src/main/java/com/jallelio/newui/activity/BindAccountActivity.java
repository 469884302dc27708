/*
 * Shows a binding prompt built from a name and a third-party account name passed in the intent,
 * then hands the typed account and password back to the caller. The submit button writes both
 * values into the same intent that started this screen and finishes with RESULT_CANCELED, so the
 * caller gets them back together with the original name extras.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindAccountActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//将当前的屏幕方向设为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before content is set, which is why the title bar is
		// hidden above this call.
		setContentView(R.layout.activity_bind_account);
		ImageDownloader imageDownloader=new ImageDownloader(this);
		imageDownloader.setCorner(true);
		final Intent intent=getIntent();
		String name=intent.getExtras().getString("name");
		String thirdpartyname=intent.getExtras().getString("thirdpartyname");
		// quoteReplacement keeps any $ or backslash inside name or thirdpartyname literal in the
		// output, and replaceFirst fills only the first occurrence of each placeholder.
		TextView msgView=(TextView)findViewById(R.id.bind_account_msg);
		// "$1" 与 "$2" 为文案中的占位符，按字面替换
		msgView.setText(this.getString(R.string.bind_account_msg)
				.replaceFirst(Pattern.quote("$1"), Matcher.quoteReplacement(name))
				.replaceFirst(Pattern.quote("$2"), Matcher.quoteReplacement(thirdpartyname)));
		final TextView accountView=(TextView)findViewById(R.id.bind_account_email_edit);
		final TextView passwordView=(TextView)findViewById(R.id.bind_account_password_edit);
		
		Button button=(Button)findViewById(R.id.bind_account_submit_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The typed text is read as plain strings at click time, so empty fields come back
				// as empty strings.
				intent.putExtra("account", accountView.getText().toString());
				intent.putExtra("password", passwordView.getText().toString());
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	}
}
