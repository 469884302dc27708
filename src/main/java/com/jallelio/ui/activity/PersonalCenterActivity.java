/*
 * Shows a user's profile in a list. onCreate reads the userId extra, binds a PersonalCenterAdapter
 * and starts PersonalCenterMsg. That task loads the user's info through WalaAPI in the background
 * and hands it to the adapter on the main thread. The back button closes the screen with a push-up
 * exit animation, and the edit button opens EditInfoActivity with the same userId.
 */
package com.jallelio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.UserInfo;
import com.jallelio.ui.adapter.PersonalCenterAdapter;
import com.jallelio.ui.personnal.activity.EditInfoActivity;
import com.jallelio.util.CheckSystem;

public class PersonalCenterActivity extends Activity{
	ListView listView;
	ImageButton back;
	ImageButton edit;
	String userId;
	private ImageDownloader imageDownloader;
	public static TextView user_name_text;
	public static TextView user_location_text;
	LayoutInflater inflater;
	PersonalCenterAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_center);
		CheckSystem.checkSystemVersion();
		imageDownloader= new ImageDownloader(this);

		listView = (ListView)findViewById(R.id.advisor_comment_list);
		back = (ImageButton)findViewById(R.id.ib_pc_back);
		edit = (ImageButton)findViewById(R.id.ib_pc_edit);
		// This is null if the launching Intent has no userId extra; it is passed unchanged both to
		// the API call and to EditInfoActivity.
		userId = getIntent().getStringExtra("userId");
		adapter = new PersonalCenterAdapter(this);
		listView.setAdapter(adapter);
		PersonalCenterMsg msg = new PersonalCenterMsg();
		// The single null argument is ignored, since doInBackground reads userId from the activity
		// instead.
		msg.execute(new String[]{null});
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				// Called right after finish so the closing screen uses these animations in place
				// of the default ones.
				overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
			}
		});
		
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this,EditInfoActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}
	
	private class PersonalCenterMsg extends AsyncTask<String, Integer, UserInfo> {
		@Override
		protected UserInfo doInBackground(String... params) {
			// Any exception from the API is caught here and null is returned, so onPostExecute
			// leaves the list as it is.
			UserInfo userInfo = null;
			try {
				WalaAPI api = WalaAPI.getInstance(PersonalCenterActivity.this);
				userInfo = api.getUserInfo(userId,"1");
				if(userInfo!=null){
					Log.e("project", "userInfo is not null");
				}
			} catch (Exception e) {
				Log.e("project", "userInfo is null");
			}
			return userInfo;
		}
		
		@Override
		protected void onPostExecute(UserInfo userInfo) {
			Log.e("project", "onPostExecute");
			if(userInfo!=null && userInfo instanceof UserInfo){
				// 更新用户基本信息数据
				adapter.setUserInfo(userInfo);
				Log.e("mengqier", "gettheinfo");
				adapter.notifyDataSetChanged();// 刷新列表  
			}
		}
	}
}
