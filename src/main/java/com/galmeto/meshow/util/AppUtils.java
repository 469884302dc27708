package com.galmeto.meshow.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The live module's static helpers: credentials, device facts, streams and toasts.
 */
public class AppUtils {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The "up" credentials a login sends: the account and password as a form string, encoded by
     * the player engine the same way as an open-platform uuid.
     */
    public static String encryptPassword(String account, String password) {
        try {
            return PlayerEngine.EncodeUserNameAndPassword("username=" + URLEncoder.encode(account == null ? "" : account, "UTF-8")
                    + "&password=" + URLEncoder.encode(password == null ? "" : password, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** This install's id, made once and kept in the settings. */
    public static String getDeviceUid() {
        if (!SettingManager.isInitialized()) {
            return null;
        }
        String uuid = SettingManager.getInstance().getDeviceUuid();
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SettingManager.getInstance().setDeviceUuid(uuid);
        }
        return uuid;
    }

    /** The install channel from the manifest's "channel" meta-data; "0" without one. */
    public static String getApkSource(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /** The name of a city from the asset kktv/city.dat ("id name" a line); null if unknown. */
    public static String getCityName(Context context, int cityId) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("kktv/city.dat"), "UTF-8"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String[] parts = line.trim().split("\\s+", 2);
                    if (parts.length == 2 && parts[0].equals(String.valueOf(cityId))) {
                        return parts[1];
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // no city list
        }
        return null;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The whole stream as text; null when it can't be read. */
    public static String readStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return builder.toString();
    }

    public static void showToastResId(Context context, int resId) {
        Context c = context != null ? context : appContext;
        if (c != null) {
            Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        Context c = context != null ? context : appContext;
        if (c != null) {
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** 0 without a network, 1 on Wi-Fi, 2 on a mobile network. A null context uses the app's. */
    public static int getNetworkType(Context context) {
        Context c = context != null ? context : appContext;
        if (c == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
