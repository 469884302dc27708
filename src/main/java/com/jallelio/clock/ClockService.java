/*
 * Arms a single wake-up alarm for the first reminder in ClockHelper.listRemind; the alarm fires
 * ClockReceiver, and an empty list schedules nothing. It is started, not bound, and each start
 * reads the shared static list afresh.
 */
package com.jallelio.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jallelio.entity.Program;

import java.util.List;

public class ClockService extends Service {
    private List<Program> list;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        list = ClockHelper.listRemind;
        if (list.size() != 0) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // 设置启动广播ClockReceiver
            Intent intents = new Intent(ClockService.this, ClockReceiver.class);
            intents.setAction("cn.bluemobi.clock");
            // The same request code, intent and FLAG_UPDATE_CURRENT each time give an equal
            // PendingIntent, so set replaces any earlier alarm instead of adding a second one.
            pendingIntent = PendingIntent.getBroadcast(ClockService.this, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);

            Log.e("-----list 0----", "" + list.get(0).getStartMilis());
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a start time already
            // past fires at once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, list.get(0).getStartMilis(), pendingIntent);

            Log.e("service start-----", "---service start-------");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
