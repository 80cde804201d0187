/*
 * Runs on the disk cache's lock: it trims the cache to size, then rewrites the journal only when
 * one is required and resets the redundant-operation count.
 */
package com.xiaomi.mms.mx.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

class JournalRebuildTask implements Callable<Void> {
    final DiskCache2 cache;

    JournalRebuildTask(DiskCache2 cache) {
        this.cache = cache;
    }

    @Override
    public Void call() throws IOException {
        synchronized (this.cache) {
            // A null journal writer means the cache is closed, so nothing is done.
            if (this.cache.journalWriter == null) {
                return null; // Closed.
            }
            this.cache.trimToSize();
            if (this.cache.journalRebuildRequired()) {
                this.cache.rebuildJournal();
                this.cache.redundantOpCount = 0;
            }
        }

        return null;
    }
}
