/*
 * Limits thumbnail downloads for one adapter. Entries wait in pendingEntries, at most maxThreads
 * downloads run at once, and an entry whose last download was under 30 seconds ago is dropped
 * instead of started. enqueue adds an entry and calls startNext, which starts at most one download
 * per call. runningCount, runningEntries and lastDownloadTimes are package-visible, and here they
 * are only read or added to.
 */
package miui.mihome.resourcebrowser.activity;

import android.util.Log;

import com.android.launcher2.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.util.DebugConfig;

/**
 * An asynchronous task queue to download thumbnails.
 */
class ThumbnailQueue {
    final ResourceListAdapter adapter;
    private final int maxThreads;
    Map<PathEntry, Void> pendingEntries;
    Set<PathEntry> runningEntries;
    Map<PathEntry, Long> lastDownloadTimes;
    int runningCount;

    ThumbnailQueue(ResourceListAdapter userAdapter) {
        this.adapter = userAdapter;
        // In debug builds the thread limit is the log level; otherwise it is 3.
        this.maxThreads = DebugConfig.DEBUG ? DebugConfig.getLogLevel() : 3;
        // Access order is on, so enqueueing an entry that is already pending moves it to the end,
        // where pollNext takes it first.
        this.pendingEntries = new LinkedHashMap<PathEntry, Void>(0, 0.75f, true);
        this.runningEntries = new LinkedHashSet<PathEntry>();
        this.lastDownloadTimes = new HashMap<PathEntry, Long>();
        this.runningCount = 0;
    }

    public void enqueue(PathEntry entry) {
        // An entry already downloading is not queued again.
        if (!this.runningEntries.contains(entry)) {
            this.pendingEntries.put(entry, null);
            startNext();
        }
    }

    public void clean() {
        this.pendingEntries.clear();
    }

    // Takes the most recently accessed pending entry out of the queue.
    private PathEntry pollNext() {
        PathEntry entry = null;
        Iterator<PathEntry> it = this.pendingEntries.keySet().iterator();
        while (it.hasNext()) {
            entry = it.next();
        }
        // Removes the last element the iterator returned; the caller must make sure the map is not
        // empty, or this throws.
        it.remove();
        return entry;
    }

    final void startNext() {
        if (!this.pendingEntries.isEmpty() && this.runningCount < this.maxThreads) {
            PathEntry poll = pollNext();
            if (poll != null) {
                long now = System.currentTimeMillis();
                Long lastTime = this.lastDownloadTimes.get(poll);
                // A skipped entry is not put back. For example, with the last download at t and
                // now at t+10000, 10000 is under 30000, so it is dropped.
                if (lastTime == null || now - lastTime.longValue() >= 30000) {
                    this.runningEntries.add(poll);
                    this.runningCount++;
                    AppUtils.executeAsyncTask(new ThumbnailDownloadTask(this, poll), new Void[0]);
                    if (DebugConfig.DEBUG) {
                        Log.d("Theme", "Start one thumbnail downloading task: RemainTaskNumber=" + this.pendingEntries.size() + " ExecutingThreadNumber=" + this.runningCount);
                    }
                } else if (DebugConfig.DEBUG) {
                    Log.d("Theme", "Interval of thumbnail downloading is too short: cancelled");
                }
            }
        }
    }
}
