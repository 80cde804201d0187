package selterix.preload;

import android.app.ActivityThread;

import com.xiaomi.common.library.thread.ThreadPool;

/**
 * Posted to the main looper. It reads ActivityThread there, then hands preloadActivities to a
 * worker thread.
 */
class PreloadStartTask implements Runnable {

    final PreloadService service;

    PreloadStartTask(PreloadService preloadService) {
        service = preloadService;
    }

    @Override
    public void run() {
        service.activityThread = ActivityThread.currentActivityThread();
        ThreadPool.runOnWorker(new PreloadWorkTask(this));
    }
}
