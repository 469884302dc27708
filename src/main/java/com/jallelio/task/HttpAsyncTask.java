/*
 * Base background task holding the application; its doInBackground returns null, so subclasses
 * supply the work.
 */
package com.jallelio.task;

import android.os.AsyncTask;

import com.jallelio.app.JalleLioApplication;

public class HttpAsyncTask extends AsyncTask<Object, Object, Object>{
	protected JalleLioApplication mApp;
	
	public HttpAsyncTask(JalleLioApplication app) {
		mApp = app;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

}
