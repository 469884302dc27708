/*
 * Reports an uncaught exception to the server and then ends the process. getInstance returns one
 * shared handler, init gives it the context it needs, and the application then installs it as a
 * thread's uncaught-exception handler. Without init, uncaughtException skips the report and only
 * kills the process. The report gathers the time, app version name, device model, maker and OS
 * release, build fingerprint, CPU ABI and stack trace, prints them, and sends them through
 * WalaAPI.submitError on the crashing thread.
 */
package com.jallelio.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.CommonResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JalleLioCrashHandler implements Thread.UncaughtExceptionHandler {
    private static JalleLioCrashHandler jalleLioCrashHandler;
    private Context context;

    /**
     * Synchronized so that concurrent first calls still create a single handler.
     */
    public static synchronized JalleLioCrashHandler getInstance() {
        if (jalleLioCrashHandler == null) {
            jalleLioCrashHandler = new JalleLioCrashHandler();
        }
        return jalleLioCrashHandler;
    }

    private JalleLioCrashHandler() {

    }

    public void init(Context context) {
        this.context = context;
    }

    @SuppressLint("SimpleDateFormat")
    public void uncaughtException(Thread thread, Throwable ex) {
        if (context != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Time of the crash in the form year-month-day hour:minute:second, reused as the
                // first line of error_log.
                String signature = formatter.format(new Date());
                PackageManager packageManager = context.getPackageManager();
                // Flags 0 request no extra package data; only versionName is used.
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                String client_version = packInfo.versionName;
                String phone_model = android.os.Build.MODEL;
                // Joined with " $ ", e.g. maker X on release 9 gives "X $ 9".
                String phone_platform = android.os.Build.MANUFACTURER + " $ " + android.os.Build.VERSION.RELEASE;
                String finger_print = android.os.Build.FINGERPRINT;
                String phone_cpu = android.os.Build.CPU_ABI;
                String user_id = JalleLioApplication.user_id;

                java.io.Writer writer = new java.io.StringWriter();
                java.io.PrintWriter printWriter = new java.io.PrintWriter(writer);
                // Printing into a StringWriter captures the whole trace as text, including any
                // cause chain.
                ex.printStackTrace(printWriter);
                String error_log = signature + "\n" + writer.toString();

                System.out.println("发生日期  : " + signature);
                System.out.println("手机型号 : " + phone_model);
                System.out.println("手机品牌 : " + phone_platform);
                System.out.println("手机版本 : " + client_version);
                System.out.println("手机信息 : " + finger_print);
                System.out.println("手机cpu : " + phone_cpu);
                System.out.println("用户Id : " + user_id);
                System.out.println("异常信息: " + error_log);
                // Blocking call made before the process is killed; user_id is printed above but is
                // not among the values passed here.
                CommonResponse cr = WalaAPI.getInstance(context).submitError(client_version, phone_model, phone_platform, phone_cpu, finger_print, error_log);//发送错误信息到服务端
                System.out.println(cr.getCode());
                System.out.println(cr.getError_text());
                System.out.println(cr.getAbout());

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        //还有就是退出我们自己的程序，如果有需要的话，如果自己不退出程序的话，程序将在异常退出
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
