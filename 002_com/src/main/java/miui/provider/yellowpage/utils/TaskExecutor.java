/*
 * Runs tasks on a shared pool of up to 32 threads with an unbounded queue; idle threads, core ones
 * included, exit after one second.
 */
package miui.provider.yellowpage.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static ThreadPoolExecutor executor;
    private static int poolSize = 32;

    static {
        executor = new ThreadPoolExecutor(poolSize, poolSize, 1L,
                TimeUnit.SECONDS, new LinkedBlockingQueue());
        executor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
