// Stand-in for the SyncNow audio-signal SDK's listening service (a device: it would hear the TV's
// audio watermark and broadcast com.jalvaro.receiver.syncnow with the int extra "id"). No audio is
// heard here, so it sends nothing; the program's SyncNowReceiver still acts on such a broadcast
// when one is sent.
package com.jallelio.service.syncnow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncNowService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
