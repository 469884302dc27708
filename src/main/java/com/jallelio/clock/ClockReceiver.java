/*
 * Handles the reminder alarm: it treats the first entry of ClockHelper.listRemind as due, removes
 * it, saves the rest under "remind", and posts a notification for it. If entries remain, it starts
 * ClockService, which arms the alarm for the new first entry. The receiver and the service
 * together step through the list one reminder per alarm.
 */
package com.jallelio.clock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jallelio.R;
import com.jallelio.entity.Program;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.util.LogUtlis;

public class ClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ClockHelper.loadRemind(context);
        if (ClockHelper.listRemind.size() != 0) {
            for (int i = 0; i < ClockHelper.listRemind.size(); i++) {
                LogUtlis.e("----remind list time---", Long.valueOf(ClockHelper.listRemind.get(i).getStartMilis()));
                LogUtlis.e("----remind list info----", ClockHelper.listRemind.get(i).getInfo());
            }

            // 执行UI操作，添加闹钟到notification
            Program pro = ClockHelper.listRemind.remove(0);
            ClockHelper.saveObject(context, ClockHelper.listRemind, "remind");
            addNotification(pro, context);
        }
        // Checked again after the removal: if one reminder was left before, the list is now empty
        // and no further alarm is scheduled.
        if (ClockHelper.listRemind.size() != 0) {
            // 提示notification之后再次启动闹钟service

            LogUtlis.e("再次启动闹钟服务", "---------->" + ClockHelper.listRemind.size());
            Intent i = new Intent(context, ClockService.class);
            context.startService(i);
        }
    }

    /**
     * Posts with a fixed id of 0, so each new reminder replaces one still shown.
     */
    private void addNotification(Program pro, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        System.out.println(pro.getStartMilis());

        Notification notification = new Notification(R.drawable.ic_launcher, pro.getInfo(), System.currentTimeMillis());
        // 设置震动和声音效果

        long[] vibrates = {0, 1000};
        notification.vibrate = vibrates;
        notification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "3");
        // The notification is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = new Intent(context, FrameActivity.class);
        // Needed because the activity is started from a broadcast context, not from an activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("program", pro);
        notificationIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap always carries the latest program.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, "哇啦", pro.getInfo(), contentIntent);
        // 发出系统Notification
        mNotificationManager.notify(0, notification);
    }

}
