package com.android.launcher2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;

import ming.util.ServiceUtils;

/**
 * Service that loads the launcher model and current screen in the background when the launcher is
 * not running.
 */
public class AppService extends Service {
    private final String TAG = "AppService";

    /**
     * Stays -1 until the pool task stores the value.
     */
    public static long sCurrentScreen = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called by the system when the service is first created. Do not call this
     * method directly.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onCreate");
        }

        // Foreground status makes the system less likely to kill this process for memory.
        ServiceUtils.makeServiceForground(this);

        // The load runs on a pool thread so onCreate returns quickly. It is skipped when
        // Launcher.sLauncherRunning is already set.
        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                if (!Launcher.sLauncherRunning) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "start Loader LauncherModel data.");
                    }
                    LauncherApplication.getLauncherApp(getApplication()).getModel()
                            .startLoader(getApplicationContext(), false, false);
                    sCurrentScreen = UserPreferenceManager.getCurrentScreenId(getApplicationContext());
                }
            }
        });
        // Runs on this thread right after scheduling, so it may overlap the pool task.
        Launcher.inflateLauncher(getApplicationContext());
    }

    /**
     * Called by the system every time a client explicitly starts the service by
     * calling startService(Intent), providing the arguments it supplied and a
     * unique integer token representing the start request.
     * 
     * @param intent The Intent supplied to Context.startService (Intent), as
     *            given. This may be null if the service is being restarted after
     *            its process has gone away, and it had previously returned
     *            anything except START_STICKY_COMPATIBILITY
     * @param flags Additional data about this start request. Currently either 0
     *            , START_FLAG_REDELIVERY, or START_FLAG_RETRY.
     * @param startId A unique integer representing this specific request to
     *            start. Use with stopSelfResult (int)
     * @return int START_STICKY
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onStartCommand");
        }
        // The system recreates the service after its process is killed. The intent may then be
        // null, and it is not read here.
        return START_STICKY;
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is
     * being removed. The service restarts itself here.
     */
    @Override
    public void onDestroy() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onDestroy");
        }

        // An explicit intent for this same class, so destroying the service starts a fresh
        // instance.
        Intent intent = new Intent();
        intent.setClass(this, AppService.class);
        startService(intent);
    }
}
