/*
 * Holds two fixed-size executors, main and secondary, each fed by an unbounded queue. shutdown
 * interrupts and stops both, and isShutdown reports true as soon as either one has been shut down.
 */
package miui.mihome.resourcebrowser.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPools {
    ThreadPoolExecutor mainExecutor;
    ThreadPoolExecutor secondaryExecutor;

    public DownloadThreadPools(int mainThreadCount, int secondaryThreadCount) {
        // With an unbounded queue the pool never grows past its core size, so extra tasks wait in
        // line. A count of 0 makes the constructor throw IllegalArgumentException.
        this.mainExecutor = new ThreadPoolExecutor(mainThreadCount, mainThreadCount, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Core and maximum sizes are equal, so without core timeout no thread would ever exit.
        // With it, idle threads end after 60 seconds and are recreated on demand.
        this.mainExecutor.allowCoreThreadTimeOut(true);
        this.secondaryExecutor = new ThreadPoolExecutor(secondaryThreadCount, secondaryThreadCount, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
        this.secondaryExecutor.allowCoreThreadTimeOut(true);
    }

    public void shutdown() {
        this.mainExecutor.shutdownNow();
        this.secondaryExecutor.shutdownNow();
    }

    public boolean isShutdown() {
        return this.mainExecutor.isShutdown() || this.secondaryExecutor.isShutdown();
    }
}
