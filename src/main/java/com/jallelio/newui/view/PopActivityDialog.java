/*
 * Shows a translucent, title-less popup whose title, body text and join-button look all come from
 * extras of the Intent given to the constructor. Pressing the join button closes the popup and
 * branches on the "jump_type" extra. Group jumps are passed back to the caller through
 * PopDialogListener.onClose. Other jump types open an in-app activity or web page, or launch or
 * download an external game. Several branches need JalleLioApplication.isLogin and show a toast
 * instead when it is false.
 */
package com.jallelio.newui.view;

import java.util.List;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.activity.DreamWorkHomeActivity;
import com.jallelio.ui.activity.DreamWorkMdBackActivity;
import com.jallelio.ui.activity.NewPersonalCenterActivity;
import com.jallelio.util.CheckSystem;
import com.jalvaro.multithreadingdownload.DownLoadFile;

public class PopActivityDialog extends Dialog{

	/**
	 * Used for the package manager, the download and launching the external game.
	 */
	private Context context;
	/**
	 * Source of every value read in onCreate and in the click handler; it must already hold the
	 * extras when the dialog is created.
	 */
	private Intent intent;
	private PopDialogListener lintener;
	
	/**
	 * 弹窗接口
	 *
	 */
	public interface PopDialogListener{
		/**
		 * Gets the "grouptitle", "groupname" and "channelname" extras, the jump type, the entry
		 * ("post" or "info") and the quest id, which is 0 when that extra is absent.
		 */
		public void onClose(String grouptitle,String usernick,String channel,String jumpType,String groupEntra,Long questId);
	}
	
	public PopActivityDialog(Context context,Intent intent,PopDialogListener listener) {
		// The translucent theme lets the screen behind the popup show through.
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.intent = intent;
		this.lintener = listener;
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_activity);
        
        CheckSystem.checkSystemVersion();
        String title = intent.getStringExtra("title");
        String detail = intent.getStringExtra("detail");
        
        TextView titleView = (TextView) findViewById(R.id.pop_activity_title);
        titleView.setText(title);
        TextView detailView = (TextView) findViewById(R.id.pop_activity_content);
        detailView.setText(detail);
        
        ImageButton joinButton = (ImageButton) findViewById(R.id.pop_activity_join_btn);
        // A value of "1" swaps the button background; a value of "0" is later required before the
        // quest request is sent.
        String isDong = intent.getStringExtra("isDoing");
        if ("1".equals(isDong)) {
        	joinButton.setBackgroundResource(R.drawable.btn_goon_dw);
		}
        
        joinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Closes the popup before any navigation, so it is gone whatever branch follows,
				// including the empty "home" one.
				dismiss();
				Log.d("tag", "join button");
				
				String jumpType = intent.getStringExtra("jump_type");
				String groupentra = intent.getStringExtra("groupentra");
				String groupname = intent.getStringExtra("groupname");
				String channelname = intent.getStringExtra("channelname");
				String grouptitle = intent.getStringExtra("grouptitle");
				// Defaults to 0 when the extra is missing, which keeps the quest request below
				// from firing.
				Long questId = intent.getLongExtra("quest_id", 0);
				
				// For example, a logged-in user with isDoing "0" and quest_id 42 triggers
				// getQuest("42"); a quest_id of 0 or less skips it.
				if(JalleLioApplication.isLogin && "0".equals(isDong) && questId > 0 ){
					WalaAPI.getInstance(getContext()).getQuest(String.valueOf(questId));
				}
				
				if("group".equals(jumpType)){
					
					// Only the entries "post" and "info" reach the listener; any other entry ends
					// with the popup just dismissed.
					if ("post".equals(groupentra)) {
						
						lintener.onClose(grouptitle,groupname,channelname,jumpType,groupentra,questId);
					}else if ("info".equals(groupentra)) {
						lintener.onClose(grouptitle,groupname,channelname,jumpType,groupentra,questId);
					}
					
				}else if("home".equals(jumpType)){
					
				}else if("user".equals(jumpType)){
					if (JalleLioApplication.isLogin) {
						// This local intent hides the field and carries no extras.
						Intent intent = new Intent();
						intent.setClass(getContext(), NewPersonalCenterActivity.class);
						getContext().startActivity(intent);
					}else {
						Toast.makeText(getContext(), "登录成功后才能进入游戏", Toast.LENGTH_SHORT).show();
					}
					
				}else if("url".equals(jumpType)){
					// Unlike the game branches, this web-page jump has no login check; it forwards
					// "jump_url" as "url" and "jump_url_title" as "title_name".
					Intent jumpIntent = new Intent();
					jumpIntent.putExtra("url", intent.getStringExtra("jump_url"));
					jumpIntent.putExtra("title_name", intent.getStringExtra("jump_url_title"));
					jumpIntent.setClass(getContext(), GroupMoreWebActivity.class);
					getContext().startActivity(jumpIntent);
				}else if("mlf".equals(jumpType)){
					if (JalleLioApplication.isLogin) {
						
						PackageInfo packageInfo = null; 
						PackageManager packageManager = context.getPackageManager();
						try {
							// A missing package makes this throw; the catch leaves packageInfo
							// null, which selects the download branch.
							packageInfo = packageManager.getPackageInfo("com.all3media.thecube", PackageManager.GET_UNINSTALLED_PACKAGES);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (packageInfo == null) {
							// 当没有安装梦立方游戏时弹出下载
							DownLoadFile downLoadFile = new DownLoadFile(context, "https://apps.example/apk/TheCubeProxyActivity.apk",
									"", "/jallelio/game");
							downLoadFile.downloadFile(PopActivityDialog.class, null,
									"您还没有安装梦立方游戏,请先下载...");
						}else {
							
							// Asks which activities in the installed package answer a plain VIEW
							// intent; the first match is launched, and no match means nothing
							// happens.
							Intent resolveIntent = new Intent(Intent.ACTION_VIEW, null);
							resolveIntent.setPackage(packageInfo.packageName);
							
							List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(resolveIntent, 0);
							
							ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
							
							if (resolveinfo != null){  
							    String packageName = resolveinfo.activityInfo.packageName;  
							    String className = resolveinfo.activityInfo.name;
							    
							    Intent intent_game = new Intent();
							    ComponentName componentName = new ComponentName(packageName, className);
							    // An explicit component starts exactly the resolved activity
							    // rather than letting the system choose.
							    intent_game.setComponent(componentName);
							    context.startActivity(intent_game);
							}
						}
						
					}else {
						Toast.makeText(getContext(), "登录成功后才能进入游戏", Toast.LENGTH_SHORT).show();
					}
					
				}else if("maidong".equals(jumpType)){
					// Same login gate as the "user" and "mdhl" branches, each opening a different
					// in-app activity without extras.
					if (JalleLioApplication.isLogin) {
						Intent intent = new Intent();
						intent.setClass(getContext(), DreamWorkHomeActivity.class);
						getContext().startActivity(intent);
					}else {
						Toast.makeText(getContext(), "登录成功后才能进入游戏", Toast.LENGTH_SHORT).show();
					}
					
				}else if("mdhl".equals(jumpType)){
					if (JalleLioApplication.isLogin) {
						Intent intent = new Intent();
						intent.setClass(getContext(), DreamWorkMdBackActivity.class);
						getContext().startActivity(intent);
					}else {
						Toast.makeText(getContext(), "登录成功后才能进入游戏", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
        
	}

}
