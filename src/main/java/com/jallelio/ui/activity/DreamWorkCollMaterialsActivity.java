/*
 * Shows a camera preview for the Moodstocks scanner and opens DreamWorkCollFruitActivity when a
 * scan returns a result. Init checks device compatibility, opens the scanner with the key/secret
 * pair and binds a ScannerSession to the preview SurfaceView. An incompatible device only gets a
 * dialog that quits. The session is resumed in onResume, paused in onPause and on a result, and
 * closed before the scanner in onDestroy. last_sync, shared by onResume and onSyncComplete, limits
 * automatic syncs to one per day.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Result;
import com.moodstocks.android.Scanner;
import com.moodstocks.android.ScannerSession;
import com.moodstocks.android.Sync;
import com.jallelio.R;

public class DreamWorkCollMaterialsActivity extends RootActivity implements View.OnClickListener,
														ScannerSession.Listener,Sync.Listener{
	
	public static final String TAG = "DreamWorkCollMaterialsActivity";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";
    /**
     * One day in milliseconds, 24*60*60*1000 = 86400000; onResume compares the age of the last
     * sync against it.
     */
    private static final long DAY = 86400000;

    private boolean compatible = false;
    private Scanner scanner = null;
    private ScannerSession session;
    /**
     * Time of the last completed sync. Because it starts at 0, the first onResume of each instance
     * on a compatible device requests a sync.
     */
    private long last_sync = 0;
    
   
    private Button mBtnReturn;
    
    //set scan options
    private int ScanOptions = -2147483634;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_coll_materials);
		Init();
	}
	
	private void Init(){
		//返回键
		mBtnReturn=(Button)findViewById(R.id.btn_dm_coll_return);
		mBtnReturn.setOnClickListener(this);
		
        // Check SDK compatibility (and open the Scanner)
        compatible = Scanner.isCompatible();
        if (compatible) {
            try {
                scanner = Scanner.get();
                scanner.open(this, API_KEY,API_SECRET);
                SurfaceView preview = (SurfaceView)findViewById(R.id.preview);
                try {
                    // The session reports to this activity, so results arrive in onScanComplete
                    // and onScanFailed. If creation fails, the error is only logged and session
                    // stays null, which the lifecycle methods check.
                    session = new ScannerSession(this, this, preview);
                    session.setOptions(ScanOptions);
                } catch (MoodstocksError e) {
                    e.log();
                }
            
            } catch (MoodstocksError e) {
                // Error code 12 logs its own explanatory error and closes the activity. Any other
                // open failure is only logged, and the activity stays open without a session.
                if (e.getErrorCode() == 12) {
                    // Key/secret pair mismatch
                    String errmsg = "there is a problem with your key/secret pair: the current pair does NOT match with the one recorded within the on-disk datastore. This could happen if:\n * you have first build & run the app without replacing the default \"ApIkEy\" and \"ApIsEcReT\" pair, and later on replaced with your real key/secret,\n * or, you have first made a typo on the key/secret pair, build & run the app, and later on fixed the typo and re-deployed.\n\nTo solve your problem:\n 1) uninstall the app from your device,\n 2) make sure to properly configure your key/secret pair within Scanner.java\n 3) re-build & run\n";
                    MoodstocksError err = new MoodstocksError(errmsg, 12);
                    err.log();
                    finish();
                } else {
                    e.log();
                }
            }
        } else {
            // Disable access to the Scanner
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Unsupported device!");
            builder.setMessage("Device must feature an ARM CPU and run Android Gingerbread or over, sorry...");
            // Since the dialog cannot be cancelled, its single Quit button is the only way out,
            // and it finishes the activity.
            builder.setNeutralButton("Quit",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                 finish();
                }
            });
            builder.show();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Closing is attempted only for a compatible device. The session is closed before the
		 // scanner it was created from, and a failure in either close is logged.
		 if (compatible) {
	            try {
	                if (session != null) {
	                    session.close();
	                }
	                if (scanner != null) {
	                    scanner.close();
	                }
	            } catch (MoodstocksError e) {
	                e.log();
	            }
	        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Exceptions from the sync or resume calls are caught and dropped, so onResume always
		// completes.
		try{
		    if (compatible) {
	            // Auto-sync when last sync is older than a day
	            if (System.currentTimeMillis() - last_sync > DAY) {
	                // Only onSyncComplete updates last_sync, so after a failed sync the next
	                // resume requests one again.
	                scanner.sync(this);
	            }
	        }
		    if (session != null) {
		    	session.resume();
		    }
		}catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (session != null) {
        	session.pause();
        }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	/*********************************************************************************
	 * 							收集素材
	 *********************************************************************************/
	@Override
	public void onSyncStart() {
		
		Log.i(TAG, "onSyncStart");
	}

	@Override
	public void onSyncComplete() {
		last_sync = System.currentTimeMillis();
        Log.i(TAG, "onSyncComplete");
	}

	@Override
	public void onSyncFailed(MoodstocksError e) {
		  Log.e(TAG, "onSyncFailed");
	}

	@Override
	public void onSyncProgress(int total, int current) {
		Log.i(TAG, "onSyncProgress: " + current + "/" + total);
	}

	@Override
	public void onApiSearchStart() {
		
	}

	@Override
	public void onApiSearchComplete(Result result) {
		
	}

	@Override
	public void onApiSearchFailed(MoodstocksError e) {
		
	}

	@Override
	public void onScanComplete(Result result) {
        // A null result is ignored. Otherwise the session stays paused until onResume runs again
        // when this activity comes back into view.
        if (result != null) {
            // Pause the session as soon as you do not need it anymore.
            // You'll need to call session.resume() once you done treating
            // the "result" if you want to continue scanning.
            session.pause();
            Intent intent = new Intent(this, DreamWorkCollFruitActivity.class);
    		startActivity(intent);
        }
	}

	@Override
	public void onScanFailed(MoodstocksError error) {
		error.log();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dm_coll_return:
			finish();
			break;
		}
	}


	
}
