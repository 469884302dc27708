package com.galmeto.meshow.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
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

    /** The name of a city from the asset kktv/city.dat (GBK JSON [{id, parent_id, name}], as CitySetter reads it); null if unknown. */
    public static String getCityName(Context context, int cityId) {
        try {
            InputStream input = context.getAssets().open("kktv/city.dat");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            org.json.JSONArray cities = new org.json.JSONArray(new String(bytes, "gbk"));
            for (int i = 0; i < cities.length(); i++) {
                if (cities.getJSONObject(i).getInt("id") == cityId) {
                    return cities.getJSONObject(i).getString("name");
                }
            }
        } catch (Exception e) {
            // no city list
        }
        return null;
    }

    /** The city's name as the city list gives it in full; null if unknown. */
    public static String getFullCityName(Context context, int cityId) {
        return getCityName(context, cityId);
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

    public static void showLongToast(Context context, String text) {
        Context c = context != null ? context : appContext;
        if (c != null) {
            Toast.makeText(c, text, Toast.LENGTH_LONG).show();
        }
    }

    /** An alert with the title and message and one OK button; with finish, OK also closes the activity. */
    public static Dialog showConfirmDialog(final Activity activity, String title, String message, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
        return builder.show();
    }

    public static Dialog showAlertDialog(Context context, CharSequence message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static Dialog showAlertDialogResId(Context context, int resId) {
        return showAlertDialog(context, context.getString(resId));
    }

    public static Dialog showTwoButtonDialog(Context context, CharSequence title, CharSequence message, String positive,
            DialogInterface.OnClickListener onPositive, String negative, DialogInterface.OnClickListener onNegative,
            boolean cancelable) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative).setCancelable(cancelable).show();
    }

    public static Dialog showProgressDialog(Context context, String title, String message, boolean indeterminate,
            boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Called where a click needs no preparation. */
    public static void doNothing() {
    }

    /** A screen coming to the front makes its application the one toasts and settings use. */
    public static void setup(Activity activity) {
        setAppContext(activity);
    }

    /** The height of the status bar above the activity's window, 0 before it is laid out. */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /** Where the "retry" link of a "..., 点击重试" text starts: its last four characters. */
    public static int adjustForLocale(int length) {
        return Math.max(0, length - 4);
    }

    /** A whole number as plain digits, as the money fields show and parse it. */
    public static String formatNumber(long number) {
        return Long.toString(number);
    }

    /** A count with thousands separators: 12345 gives "12,345". */
    public static String formatThousands(long number) {
        return new DecimalFormat("#,###").format(number);
    }

    /** A reward count; from ten thousand on in units of 万 with one decimal. */
    public static String formatCount(int count) {
        return count < 10000 ? String.valueOf(count) : new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

    /** The actor level's name icon (level 0 is kk_name_actor_lv1), -1 past the last one. */
    public static int getActorNameIconRes(int level) {
        return drawableRes("kk_name_actor_lv" + (level + 1));
    }

    /** The rich level's icon (level 0 is kk_room_lv1), -1 past the last one. */
    public static int getLevelIconRes(int level) {
        return drawableRes("kk_room_lv" + (level + 1));
    }

    /** The rank badge of a list position (0 is kk_rank1), -1 past the last one. */
    public static int getRankIconRes(int position) {
        return drawableRes("kk_rank" + (position + 1));
    }

    private static int drawableRes(String name) {
        try {
            return com.galmeto.meshow.R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /** A media length in seconds as m:ss. */
    public static String formatDuration(long seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** A post's time, told relative to now ("5 分钟前"). */
    public static String formatDynamicTime(Context context, long time) {
        return getTimeAgo(context, time);
    }

    public static String getTimeAgo(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getCameraCount(Context context) {
        return Camera.getNumberOfCameras();
    }

    public static boolean isArtRuntime() {
        String vm = System.getProperty("java.vm.version");
        return vm != null && !vm.startsWith("1.");
    }

    /** On a 2G mobile network (GPRS, EDGE, CDMA, 1xRTT, iDEN). */
    public static boolean isLowSpeedMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return true;
        default:
            return false;
        }
    }

    /** True for a text of digits only, which a nickname may not be (it would pass for an id or password). */
    public static boolean isValidPassword(String text) {
        return text != null && text.matches("[0-9]+");
    }

    public static void setGrayscale(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static boolean isActivityOnTop(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /** The file path of a picked content or file uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Minutes since the room's tip was last shown (SettingManager's room tip time), or a very long time. */
    public static long getMinutesSinceLastLaunch() {
        try {
            return (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .parse(SettingManager.getInstance().getRoomTipTime()).getTime()) / 60000;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    /** Fetches the url into the file at path: 0 when done, 2 without an SD card, 92 on an I/O error. */
    public static int downloadFile(String url, String path) {
        if (!isSdCardMounted()) {
            return 2;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(60 * 1000);
            InputStream in = connection.getInputStream();
            FileOutputStream out = null;
            try {
                File file = new File(path);
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (out != null) {
                    out.close();
                }
                in.close();
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 92;
        }
    }
}
