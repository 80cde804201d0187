/*
 * Downloads one thumbnail for a queue in the background, skipping the download when the local file
 * already exists. It then refreshes the adapter, records the finish time and asks the queue to
 * start its next task.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.DownloadTask;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.util.DebugConfig;

class ThumbnailDownloadTask extends AsyncTask<Void, Void, Void> {

    final ThumbnailQueue adapterHolder;

    final PathEntry entry;

    ThumbnailDownloadTask(ThumbnailQueue adapterHolder, PathEntry entry) {
        this.adapterHolder = adapterHolder;
        this.entry = entry;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File practialFile = new File(entry.getLocalPath());
        if (!practialFile.exists()) {
            DownloadTask downloader = new DownloadTask(entry.getOnlinePath());
            downloader.download(entry);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // Cancelling is treated as an error: this task must run to completion.
        throw new RuntimeException("Thumbnail downloading task can not be cancelled!");
    }

    @Override
    protected void onPostExecute(Void result) {
        adapterHolder.adapter.notifyDataSetChanged();
        adapterHolder.runningEntries.remove(entry);
        // The time map is cleared wholesale once it holds more than 50 entries; with 51, it
        // empties and then holds just this one.
        if (adapterHolder.lastDownloadTimes.size() > 50) {
            adapterHolder.lastDownloadTimes.clear();
        }
        adapterHolder.lastDownloadTimes.put(entry, System.currentTimeMillis());
        // Decremented before startNext, so the count startNext reads already excludes this task.
        adapterHolder.runningCount--;
        if (DebugConfig.DEBUG) Log.d("Theme",
                "Finish one thumbnail downloading task: RemainTaskNumber="
                        + adapterHolder.pendingEntries.size() + " ExecutingThreadNumber="
                        + adapterHolder.runningCount);
        adapterHolder.startNext();
    }

}
