/*
 * Builds avatar cache paths and short display times for messages. formatMessageTime reads month
 * and day of month through the Date getters, which use the device's default time zone.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageTimeFormatter {

	static {
		MessageTimeFormatter.class.getSimpleName();
	}

    /**
     * Returns null for a null URL. Otherwise it joins the avatar directory directly with the URL's
     * hashCode, which can be negative, so a name may begin with a minus sign.
     */
    static String getAvatarCachePath(String url) {
        String cachePath = null;
        if (null != url) {
            String path = AppPaths.avatarPath;
            cachePath = path + url.hashCode();
        }
        return cachePath;
    }

	/**
	 * The same month and day gives HH:mm. The same month and one day earlier gives the yesterday
	 * text with the time. Anything else gives month, day and time. The year is not compared, so a
	 * time on the same date a year earlier also shows as HH:mm. A time on the last day of the
	 * previous month gets the full date form, not yesterday.
	 */
	static String formatMessageTime(Context context, long ms) {
        long now = System.currentTimeMillis();
        Date dateNow = new Date(now);
        Date date = new Date(ms);
        int today = dateNow.getDate();
        int thatDay = date.getDate();
        int thisMonth = dateNow.getMonth();
        int thatMonth = date.getMonth();
        String formatTime;
        if (thisMonth == thatMonth && today == thatDay) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            formatTime = sdf.format(Long.valueOf(ms));
        } else if (thisMonth == thatMonth && (today - thatDay) == 1) {
            // English locales append the time to the yesterday text; other locales place that text
            // inside the pattern itself.
            if (context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
                String time = context.getString(R.string.kk_yesterday);
                SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm", Locale.US);
                formatTime = time + sdf.format(Long.valueOf(ms));
            } else {
                String time = context.getString(R.string.kk_yesterday);
                SimpleDateFormat sdf = new SimpleDateFormat(time + " HH:mm", Locale.CHINA);
                formatTime = sdf.format(Long.valueOf(ms));
            }
        } else {
            if (context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
                // convert English style date
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
                formatTime = sdf.format(Long.valueOf(ms));
            } else {
                // convert Chinese style date
                String month = context.getString(R.string.kk_month);
                String day = context.getString(R.string.kk_day);
                // Month and day words from resources follow their digits, as in 03, the month
                // word, 15, the day word, then 14:05.
                SimpleDateFormat sdf = new SimpleDateFormat("MM" + month + "dd" + day + " HH:mm", Locale.CHINA);
                formatTime = sdf.format(Long.valueOf(ms));
            }
        }
        return formatTime;
    }
}
