/*
 * Image worker for a GroupedAdapter: accept admits only keys neither cached nor pending, and each
 * loaded image arrives through onProgressUpdate, goes into the shared cache and refreshes the
 * adapter.
 */
package miui.mihome.resourcebrowser.widget;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.concurrent.ConcurrentHashMap;

import miui.mihome.task.JobWorker;

public abstract class ImageLoadTask extends JobWorker<Object, Object> {
    final GroupedAdapter adapter;
    // Keys whose images are queued but not loaded yet
    ConcurrentHashMap<Object, Object> pendingKeys;

    public ImageLoadTask(GroupedAdapter adapter) {
        this.adapter = adapter;
        this.pendingKeys = new ConcurrentHashMap();
    }

    public boolean isPending(Object image) {
        // contains checks values, which works because each key is stored as its own value.
        return this.pendingKeys.contains(image);
    }

    @Override
    protected boolean accept(Object image) {
        if (GroupedAdapter.cache.containsKey(image) || isPending(image)) {
            return false;
        }
        this.pendingKeys.put(image, image);
        return true;
    }

    @Override
    protected void onProgressUpdate(Pair<Object, Object>... values) {
        if (values != null && values.length != 0) {
            Object key = values[0].first;
            Object image = values[0].second;
            // A null image is not cached, but the key stops being pending so it can be queued
            // again; only the first pair is read.
            if (image != null) {
                GroupedAdapter.cache.put(key, (Bitmap) image);
                this.adapter.notifyDataSetChanged();
            }
            this.pendingKeys.remove(key);
            super.onProgressUpdate(values);
        }
    }
}
