package com.jallelio.util;

import android.content.Context;

import com.jallelio.app.JalleLioApplication;
import com.jallelio.ui.view.ImageCache;

import java.util.concurrent.ExecutorService;

public class AppUtils {

	public static JalleLioApplication getAliWwApplication(Context context) {
		// Throws ClassCastException unless the manifest's application class is
		// JalleLioApplication. Any Context works, since the application context is used.
		return (JalleLioApplication) context.getApplicationContext();
	}

	public static ImageCache getImageCache(Context context) {
		return getAliWwApplication(context).getImageCache();
	}

	public static ExecutorService getExecutor(Context context) {
		return getAliWwApplication(context).getExecutor();
	}
	
	public static ExecutorService getResourcesExecutor(Context context){
		return getAliWwApplication(context).getResourceExecutor();
	}

}
