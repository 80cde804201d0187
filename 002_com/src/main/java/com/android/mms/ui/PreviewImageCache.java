/*
 * Single shared cache of message preview thumbnails. loadImage shows a cached drawable at once and
 * queues the ImageView in pendingViews under its message id. PreviewLoaderThread waits on that
 * map, loads previews off the UI thread and posts the results through mHandler. pendingViews is
 * both the shared work queue and the lock and monitor between the two threads. clear stops the
 * loader, and a later loadImage that needs a load starts a new one.
 */
package com.android.mms.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.android.mms.MmsApp;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PreviewImageCache {
	private static PreviewImageCache instance = null;
	private PreviewLoaderThread loaderThread;
    /**
     * Keyed by message id in insertion order; the loader takes the first entry, and an entry stays
     * until its load ends.
     */
    LinkedHashMap<Long, ArrayList<ImageView>> pendingViews = new LinkedHashMap<Long, ArrayList<ImageView>>();
    /**
     * Insertion-ordered, so the loader's out-of-memory eviction drops the oldest entries first.
     */
    LinkedHashMap<Long, CachedDrawable> cache = new LinkedHashMap<Long, CachedDrawable>(32);
	Context mContext;
	Handler mHandler;

    private PreviewImageCache() {
    	mContext = MmsApp.getApplication().getApplicationContext();
    	// Created on the thread that builds the singleton, so posted results run on that thread's
    	// looper.
    	mHandler = new Handler();
	}

    public static synchronized PreviewImageCache getInstance() {
        if (instance == null) {
            instance = new PreviewImageCache();
        }
        return instance;
    }

    /**
     * Start loading a preview thumbnail asynchronously
     * Return true if image has been loaded
     **/
    public boolean loadImage(long messageId, long ts, ImageView into) {
    	boolean success = true;
        CachedDrawable cachedPreview = cache.get(messageId);
        if (cachedPreview != null) {
        	into.setBackgroundResource(R.drawable.message_attachment_pic);
        	into.setImageDrawable(cachedPreview.drawable);
            // A cached drawable whose timestamp is not later than ts ends the call; otherwise it
            // stays on show and the view is also queued for a reload.
            if (cachedPreview.timestamp <= ts) {
            	return success;
            }
        }

        if (loaderThread == null) {
            loaderThread = new PreviewLoaderThread(this);
            loaderThread.setName("PreviewImageLoader");
            loaderThread.setPriority(Thread.MIN_PRIORITY);
            loaderThread.start();
        }

        synchronized (pendingViews) {
        	ArrayList<ImageView> imageViews = pendingViews.get(messageId);
            if (imageViews == null) {
            	imageViews = new ArrayList<ImageView>();
                pendingViews.put(messageId, imageViews);
            }
            imageViews.add(into);
            // The notify is sent when this message gets its first waiting view; the loader waits
            // only while the map is empty.
            if (imageViews.size() == 1) {
                pendingViews.notify();
            }
            // Returns true when some drawable, even one about to be reloaded, is already shown.
            success = cachedPreview != null;
        }

        return success;
    }

    public void cancelImage(long messageId, ImageView image) {
        synchronized (pendingViews) {
        	ArrayList<ImageView> imageViews = pendingViews.get(messageId);
            if (imageViews != null) {
            	// An emptied list stays in the map until the loader takes and removes it.
            	imageViews.remove(image);
            }
        }
    }

    public void clear(boolean clearImageCache) {
        synchronized (pendingViews) {
            pendingViews.clear();
        }
        if (clearImageCache) {
            cache.clear();
        }
        if (loaderThread != null) {
            // The interrupt ends the loader's wait or its next loop check; nulling the field lets
            // loadImage start a fresh thread.
            loaderThread.interrupt();
            loaderThread = null;
        }
    }
    
    public void onLowMemory() {
    }
}
