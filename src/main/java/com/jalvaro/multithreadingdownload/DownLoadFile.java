/*
 * Offers a file for download in a confirm dialog and, on confirmation, hands the server path to
 * DownLoadService, which downloads it with progress notifications. The constructor reads the
 * installed app's version name. checkUpdate shows the dialog only when that name differs from the
 * given server version, while downloadFile shows it unconditionally. Both dialogs consume the back
 * key, and only the confirm button starts a download. clazz is the activity that a tap on the
 * download notification opens.
 */
package com.jalvaro.multithreadingdownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

public class DownLoadFile {

    private Context context;
    private DownLoadService mDownLoadService;
    private String currentVersion;// 当前客户端的版本号
    private String serverVersion;//服务端版本号
    private String serverPath;//服务端文件路径
    private String filePath;//保存文件路径

    public DownLoadFile(Context context,String serverPath,String serverVersion,String filePath) {
        this.serverPath = serverPath;
        this.context = context;
        this.filePath = filePath;
        this.serverVersion = serverVersion;
        // The service keeps its maps and handler in static fields, so every DownLoadFile shares
        // one set of downloads.
        this.mDownLoadService = new DownLoadService(context);
        PackageManager mPackageManager = context.getPackageManager();
        try {
            // versionName stays null if the package lookup fails.
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            currentVersion = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public <T> void downloadFile(Class<T> clazz,View view,String updateInfo) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setMessage(updateInfo);
        // The two branches differ only in whether a custom view is placed in the dialog.
        if(null == view){
            mBuilder.setPositiveButton("确定", new DownLoadFileOnClickListener("ok",clazz));
            mBuilder.setNegativeButton("取消", new DownLoadFileOnClickListener("cancel",clazz));
            mBuilder.setOnKeyListener(new DownLoadFileOnKeyListener());
        }else{
            mBuilder.setView(view);
            mBuilder.setPositiveButton("确定", new DownLoadFileOnClickListener("ok",clazz));
            mBuilder.setNegativeButton("取消", new DownLoadFileOnClickListener("cancel",clazz));
            mBuilder.setOnKeyListener(new DownLoadFileOnKeyListener());
        }

        // With the back key consumed and cancelling turned off, only a button closes this dialog.
        mBuilder.setCancelable(false);
        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();
    }

    public <T> void checkUpdate(Class<T> clazz,View view,String updateInfo){
        // Compares version name strings for equality, not order, so any difference shows the
        // dialog, including a server version older than the installed one.
        if (!currentVersion.equals(serverVersion)) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setMessage(updateInfo);
            if(null == view){
                mBuilder.setPositiveButton("确定", new DownLoadFileOnClickListener("ok",clazz));
                mBuilder.setNegativeButton("取消", new DownLoadFileOnClickListener("cancel",clazz));
                mBuilder.setOnKeyListener(new DownLoadFileOnKeyListener());
            }else{
                mBuilder.setView(view);
                mBuilder.setPositiveButton("确定", new DownLoadFileOnClickListener("ok",clazz));
                mBuilder.setNegativeButton("取消", new DownLoadFileOnClickListener("cancel",clazz));
                mBuilder.setOnKeyListener(new DownLoadFileOnKeyListener());
            }

            // setCancelable is not called here; the key listener still consumes the back key.
            AlertDialog mAlertDialog = mBuilder.create();
            mAlertDialog.show();
        }
    }

    /**
     * 确认事件监听器
     */ 
    private class DownLoadFileOnClickListener implements DialogInterface.OnClickListener{
        private String buttonName;
        private Class clazz;

        public <T> DownLoadFileOnClickListener(String buttonName,Class<T> clazz){
            this.buttonName = buttonName;
            this.clazz = clazz;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Buttons are told apart by the name given at construction, not by which.
            if("ok".equals(buttonName)){
                // The notification id is fixed at 100, so while one download runs, DownLoadService
                // ignores further confirmations.
                mDownLoadService.downNewFile(serverPath, 100, filePath,clazz);
            }
        }
    }
    
    /**
     * 按键事件监听器，屏蔽返回键
     */ 
    private class DownLoadFileOnKeyListener implements DialogInterface.OnKeyListener{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes both the press and the release of back, so it never
				// reaches the dialog.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					return true;
				}
			return false;
		}
    }
}
