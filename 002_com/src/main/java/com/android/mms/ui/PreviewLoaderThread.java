/*
 * Worker loop for PreviewImageCache: it sleeps on pendingViews until work is queued, takes the
 * oldest entry, reads that message's preview blob and timestamp through the content resolver,
 * decodes it and posts a CacheImageRunnable to the cache's handler. The entry is removed only
 * after the load, whether it worked or not. An interrupt ends the loop, either during the wait or
 * at the next check of the loop condition.
 */
package com.android.mms.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.android.mms.MmsLog;

import java.util.ArrayList;
import java.util.Map;

class PreviewLoaderThread extends Thread {
	final PreviewImageCache loader;
	
	PreviewLoaderThread(PreviewImageCache loader) {
		super();
		this.loader = loader;
	}
    @Override
    public void run() {
        while (!currentThread().isInterrupted()) {
            long messageId = 0;
            ArrayList<ImageView> imageViews = null;
            synchronized (loader.pendingViews) {
                if (loader.pendingViews.size() == 0) {
                    try {
                        // wait releases the lock until loadImage's notify wakes it; an interrupt
                        // here breaks out of the loop.
                        loader.pendingViews.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Size is checked again because the wait can end with the map still empty.
                if (loader.pendingViews.size() > 0) {
                    // The entry is read but left in place, so views that loadImage adds for the
                    // same id in the meantime join this same list.
                    Map.Entry<Long, ArrayList<ImageView>> eldest = loader.pendingViews.entrySet().iterator().next();
                    messageId = eldest.getKey();
                    imageViews = eldest.getValue();
                }
            }
            // Zero means no entry was taken, so a message id of 0 is never loaded.
            if (messageId != 0) {
                Uri loadUri = ixtavex.android.a.j.CONTENT_URI.buildUpon()
                        .appendQueryParameter("blocked_flag", "2").build();
                // Selects the single row with this _id; column 0 is the blob and column 1 its
                // timestamp.
                Cursor c = loader.mContext.getContentResolver()
                        .query(
                                loadUri,
                                new String[] {
                                        "preview_data", "preview_data_ts"
                                }, "_id=" + messageId, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            byte[] previewData = c.getBlob(0);
                            long ts = c.getLong(1);
                            if (previewData != null) {
                                Bitmap bitmap = null;
                                // On OutOfMemoryError, evicts about half the cache and retries the
                                // decode; with an empty cache this preview is skipped.
                                while (bitmap == null) {
                                    try {
                                        bitmap = BitmapFactory.decodeByteArray(previewData,
                                                0, previewData.length);
                                    } catch (OutOfMemoryError e) {
                                        int cacheSize = loader.cache.size();
                                        if (cacheSize == 0) {
                                            // Out of memory, cannot shrink preview cache
                                            MmsLog.error("Out of memory, cannot shrink cache. Skipping preview.");
                                            break;
                                        }
                                        MmsLog.debug("Out of memory, halfing cache.");
                                        // The loop removes cacheSize / 2 + 1 entries (with 5
                                        // cached it removes 3, with 1 it removes 1), then the
                                        // decode is tried again.
                                        for (int i = 0; i <= (cacheSize / 2); i++) {
                                            Map.Entry<Long, CachedDrawable> eldest = loader.cache.entrySet().iterator().next();
                                            loader.cache.remove(eldest.getKey());
                                        }
                                    }
                                }
                            	if (bitmap != null) {
                            	BitmapDrawable drawable = new BitmapDrawable(loader.mContext.getResources(), bitmap);
                            	// Caching and showing happen on the handler's thread, not here;
                            	// the runnable gets the timestamp and the same view list.
                            	loader.mHandler.post(new CacheImageRunnable(this, messageId, drawable, ts, imageViews));
                            	}
                            }
                        }
                    } finally {
                        c.close();
                    }
                }
                synchronized (loader.pendingViews) {
                    // Removing the entry even on failure means a preview that could not be read is
                    // not retried until loadImage queues it again.
                    loader.pendingViews.remove(messageId);
                }
            }
        }
        MmsLog.verbose("Preview loader terminated." );
    }
}
