/*
 * Base service that keeps one process-wide count of live instances. Each onCreate adds one and
 * each onDestroy removes one. When the count drops to zero, it calls
 * MarketUtils.killProcessIfIdle.
 */
package com.xiaomi.market.data;

import android.app.Service;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.market.device.MarketUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskService extends Service {
    private static AtomicInteger runningCount = new AtomicInteger(0);
    ArrayList<ThrottledAsyncTask> tasks = new ArrayList<ThrottledAsyncTask>();
    Handler stopHandler = new TaskPollHandler(this);

    public TaskService() {
        Log.i(getClass().getSimpleName(), "Job control service, stopSelf after all tasks done!");
        // Queued at construction, before onCreate runs, and message 1 is handled by
        // TaskPollHandler.
        stopHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void onCreate() {
        runningCount.incrementAndGet();
    }

    @Override
    public void onDestroy() {
        runningCount.decrementAndGet();
        if (runningCount.get() == 0) {
            MarketUtils.killProcessIfIdle();
        }
        super.onDestroy();
    }

    /**
     * The count is static, so this answers for all TaskService subclasses together.
     */
    public static boolean hasRunningTasks() {
        return (runningCount.get() == 0) ? false : true;
    }
}
