/*
 * On the main thread, captures the current ActivityThread into the service and then hands
 * doPreload to a worker thread from the pool.
 */
package selterix.preload;

import android.app.ActivityThread;

import com.xiaomi.common.library.thread.ThreadPool;

class PreloadInitTask implements Runnable
{
    final PreloadService service;

    PreloadInitTask(final PreloadService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        this.service.activityThread = ActivityThread.currentActivityThread();
        ThreadPool.runOnWorker(new PreloadWorkerTask(this));
    }
}
