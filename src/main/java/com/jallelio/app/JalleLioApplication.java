/*
 * Sets up process-wide state when the app starts: onCreate installs the crash handler on the
 * thread that runs it, records the screen size in static fields, and starts SyncNowService, which
 * onTerminate stops again. Other components reach shared resources through this object: a lazily
 * built five-thread pool, a single-thread pool for resource work, and a lazily built image cache.
 * They also register for low-memory callbacks through weak references, so a listener no longer
 * held elsewhere can be collected without unregistering. Static fields such as context, isLogin
 * and the screen size are filled in here and read by other classes.
 */
package com.jallelio.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallelio.constant.Constant;
import com.jallelio.entity.SdHome;
import com.jallelio.imgdownloader.ImageDownloadUtil;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.api.entity.group.GroupChannelVideo;
import com.jallelio.service.syncnow.SyncNowService;
import com.jallelio.task.GetBagData;
import com.jallelio.ui.view.ImageCache;
import com.jallelio.util.HttpUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.CookieStore;

public class JalleLioApplication extends Application {
    /**
     * Set to the application context at the start of onCreate, so it is null before then.
     */
    public static Context context;
    /**
     * Becomes true only when the runnable built by initThread gets a response code of "2000";
     * nothing shown here sets it back to false.
     */
    public static boolean isLogin = false;
    public static String COOKIE = null;
    public static CookieStore cookieStore;
    public static GetBagData mMdData;
    //----------屏幕分辩率-------------------------------------------------------
    public static int nScreenWidth;//宽度
    public static int nScreenHeight;//高度
    private String username = null;
    private String password = null;
    private String reset = "0";
    public static View leftMenu;
    public static String cookieHeader;
    public static String user_id;
    public String userAvatarUrl;
    public GroupChannelVideo channelVideo;

    private Runnable runnable;

    public TextView textTitle;
    private Intent syncNowService = null;

    private SdHome sdInfo = null;

    public SdHome getSdInfo() {
        return sdInfo;
    }

    public void setSdInfo(SdHome sdInfo) {
        this.sdInfo = sdInfo;
    }

    private static final int CORE_POOL_SIZE = 5;

    private ExecutorService mExecutorService;

    private ImageCache mImageCache;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        JalleLioCrashHandler crashHandler = JalleLioCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // The handler is set on the current thread only, which in onCreate is the main thread;
        // this line does not install it on other threads.
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
        ImageDownloadUtil.setFileDirs("jalleLioImages");
        // Fills nScreenWidth and nScreenHeight in pixels before the sync service below is started.
        GetDisplay();
        super.onCreate();
        // A failure to start the sync service is logged and does not stop application startup.
        try {
            syncNowService = new Intent(this, SyncNowService.class);
            Log.i("application", "start syncNowService");
            startService(syncNowService);

        } catch (Throwable throwable) {
            Log.e("application", "start syncNowService error:", throwable);
        }

        try {
            // Loads and initialises the AsyncTask class on the thread running onCreate, before
            // other code touches it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public ExecutorService getExecutor() {
        // Built on first call and reused afterwards; with five fixed threads from sThreadFactory,
        // a sixth concurrent task queues until one finishes.
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(CORE_POOL_SIZE, sThreadFactory);
        }

        return mExecutorService;
    }

    public ImageCache getImageCache() {
        if (mImageCache == null) {
            // Created on first request with this application as its context, then kept for later
            // callers.
            mImageCache = new ImageCache(this);
        }

        return mImageCache;
    }

    /**
     * One counter, starting at 1, is shared by both pools, so numbers run across them: the first
     * two threads made are #1 and #2, whichever pool asked.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "GreenDroid thread #" + mCount.getAndIncrement());
        }
    };

    //----登录取用户信息-------------------------------
    public void initThread() {
        // Only builds the task, which blocks on HttpUtil.getRequest and then parses the stream
        // with UserinfoselfHandler.
        runnable = new Runnable() {

            public void run() {
                try {
                    InputStream inputStream = HttpUtil.getRequest(Constant.USER_INFO_SELF_URL);
                    if (inputStream != null) {
                        UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
                        MyParse.SigninBeanParse(inputStream, userinfoselfHandler);
                        // The result is read from a static field of UserinfoselfHandler, not from
                        // the instance just passed in; a null stream, a null bean or any other
                        // code leaves isLogin unchanged.
                        if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
                            isLogin = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    //--------------获取屏幕分辩率---------------
    private void GetDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pixels of the default display as reported at startup; the static fields are written only
        // here, so later rotation does not change them.
        wm.getDefaultDisplay().getMetrics(dm);
        nScreenWidth = dm.widthPixels;//宽度
        nScreenHeight = dm.heightPixels;//高度
    }

    @Override
    public void onTerminate() {
        // Stops the sync service and interrupts pool threads via shutdownNow; the lazy executor is
        // touched only if getExecutor built it.
        if (syncNowService != null) {
            stopService(syncNowService);
        }
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
        super.onTerminate();
    }

    public static interface OnLowMemoryListener {
        void onLowMemoryReceived();
    }

    public void registerOnLowMemoryListener(OnLowMemoryListener onLowMemoryListener) {
        if (onLowMemoryListener != null) {
            // Only a weak reference is kept, so the caller must hold its own strong reference or
            // the listener may be collected and dropped on a later scan; registering the same
            // listener twice adds two entries.
            mLowMemoryListeners.add(new WeakReference<JalleLioApplication.OnLowMemoryListener>(onLowMemoryListener));
        }
    }

    public void unregisterOnLowMemoryListener(OnLowMemoryListener onLowMemoryListener) {
        if (onLowMemoryListener != null) {
            // Walks by index and advances only when nothing was removed, so it also prunes cleared
            // references and every duplicate; e.g. with [cleared, B, C] and B given, the first two
            // entries both go at index 0 and only C remains.
            int i = 0;
            while (i < mLowMemoryListeners.size()) {
                final OnLowMemoryListener listener = mLowMemoryListeners.get(i).get();
                if (listener == null || listener == onLowMemoryListener) {
                    mLowMemoryListeners.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    private ArrayList<WeakReference<OnLowMemoryListener>> mLowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        int i = 0;
        // Same index walk as unregister: cleared entries are removed, and live listeners are
        // called in registration order.
        while (i < mLowMemoryListeners.size()) {
            final OnLowMemoryListener listener = mLowMemoryListeners.get(i).get();
            if (listener == null) {
                mLowMemoryListeners.remove(i);
            } else {
                listener.onLowMemoryReceived();
                i++;
            }
        }
    }


    /**
     * Created with the application object and given one thread, so submitted tasks run one at a
     * time in submission order.
     */
    private ExecutorService resourcesExecutorService = Executors.newFixedThreadPool(1, sThreadFactory);

    public ExecutorService getResourceExecutor() {
        return resourcesExecutorService;
    }
}
