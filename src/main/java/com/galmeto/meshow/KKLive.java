/*
 * Sets up app-wide state and native code for the app. init first stores display metrics in
 * AppPaths and creates the download and session singletons, then copies an SDK-matched platform
 * library into a platform directory and loads five native libraries from absolute paths. unInit
 * releases the session and settings managers, clears the HTTP and download queues and drops the
 * stored app context.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galmeto.meshow.download.DownloadManager;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.SessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KKLive {
	private static final String TAG = KKLive.class.getSimpleName();

	public static void init(Context ctx) {
		initParameters(ctx);
		loadSo(ctx);
	}

	private static void initParameters(Context ctx) {
		SettingManager.init2(ctx);

		DownloadManager.getInstance();

		SessionManager.getInstance();

		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		AppPaths.density = dm.density;
		// Records sides regardless of orientation, so a 1920x1080 landscape screen gives shortSide
		// 1080 and longSide 1920.
		if (dm.widthPixels > dm.heightPixels) {
			AppPaths.shortSide = dm.heightPixels;
			AppPaths.longSide = dm.widthPixels;
		} else {
			AppPaths.shortSide = dm.widthPixels;
			AppPaths.longSide = dm.heightPixels;
		}

		// Computed only once, and only when ctx is an Activity; an application context leaves the
		// height at 0.
		if (AppPaths.statusBarHeight == 0) {
			if (ctx != null && ctx instanceof Activity) {
				AppPaths.statusBarHeight = AppUtils
						.getStatusBarHeight((Activity) ctx);
			}
		}
	}

	public static void unInit() {
		SessionManager.getInstance().release();
		SettingManager.release();
		HttpTaskManager.getInstance().clearQueues();
		DownloadManager.getInstance().clearQueue();

		AppUtils.setAppContext(null);
	}

	private static void loadSo(Context ctx) {
		// load So
		String path = ctx.getCacheDir().getParentFile().getPath();
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		boolean bRet = false;
		// The branches cover every SDK level (up to 8, 9–13, 14–17, 18 and up), so bRet is false
		// only when the copy fails.
		if (sdkVersion <= 8) {
			if (!CopyAssetDataFile("libandroidplat_2.2.so", "libandroidplat.so", path, ctx)) {
				bRet = false;
			}else{
				bRet = true;
			}
		} else if (sdkVersion >= 9 && sdkVersion < 14) {
			if (!CopyAssetDataFile("libandroidplat_2.3.so", "libandroidplat.so", path, ctx)) {
				bRet = false;
			}else{
				bRet = true;
			}
		} else if (sdkVersion >= 14 && sdkVersion < 18) {
			if (!CopyAssetDataFile("libandroidplat_4.0.so", "libandroidplat.so", path, ctx)) {
				bRet = false;
			}else{
				bRet = true;
			}
		}else if(sdkVersion >= 18){
			if (!CopyAssetDataFile("libandroidplat_4.3.so", "libandroidplat.so", path, ctx)) {
				bRet = false;
			}else{
				bRet = true;
			}
		}
		 // Without the copied platform library the later loads cannot proceed, so the process ends
		 // here.
		 if(!bRet){
			 android.os.Process.killProcess(android.os.Process.myPid());
			 return;
		 }
		    System.load(path+"/lib/libmlbase.so");
			System.load(path+"/lib/libampostprocess.so");
			System.load (path+"/platform/libandroidplat.so");
			System.load(path+"/lib/libcodec.so");
			System.load(path+"/lib/librtmpplayer.so");
	}

	private static boolean CopyAssetDataFile(String s, String d, String path,
			Context ctx) {
		InputStream in = null;
		FileOutputStream out = null;
		File f;
		// Source names resolve under the app's lib directory and destinations under its platform
		// directory.
		s = (path + "/lib/").concat(s);
		d = (path + "/platform/").concat(d);
		try {
			f = new File(d);
			// An old copy is deleted and an empty file recreated, so the append-mode stream below
			// starts from zero bytes.
			if (f.exists()) {
				f.delete();
			}
			f = f.getParentFile();
			if(!f.exists())
				f.mkdirs();
			f=new File(d);
			f.createNewFile();
			
			in = new FileInputStream(s);
			out = new FileOutputStream(d, true);

			// The whole source is read with one buffer sized by available(); an empty source
			// leaves an empty copy and still returns true.
			int len = in.available();
			if (len > 0) {
				byte[] b = new byte[len];
				in.read(b);
				out.write(b);
				out.flush();
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return false;
		} catch (SecurityException ex2) {
			ex2.printStackTrace();
			return false;
		} catch (IOException ex3) {
			ex3.printStackTrace();
			// Any other I/O failure is reported to the user as lack of device space.
			AppUtils.showToastResId(ctx, R.string.kk_no_device_space);
			return false;
		}

		return true;
	}
}
