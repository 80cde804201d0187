/*
 * Runs submitted tasks on one shared static pool of up to 32 threads.
 */
package normerio.miui.provider.yellowpage.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static int THREAD_POOL_COUNT = 32;

    private static ThreadPoolExecutor sExecutor;

    static {
        // Core size equals maximum and the queue is unbounded, so extra tasks wait instead of
        // being rejected; idle threads exit after one second.
        sExecutor = new ThreadPoolExecutor(THREAD_POOL_COUNT,
                THREAD_POOL_COUNT, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        sExecutor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
