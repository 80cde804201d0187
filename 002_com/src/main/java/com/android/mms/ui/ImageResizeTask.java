/*
 * Resizes the image at a Uri to the configured dimension and size limits, then posts the result
 * back through a handler. The pending runnable is removed from that handler whether resizing
 * succeeds or throws, and the result is posted only on success.
 */
package com.android.mms.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.android.mms.MmsConfig;
import com.android.mms.model.ResizedImage;

final class ImageResizeTask implements Runnable {
    final Context context;
    final OnDataLoadedListener listener;
    final Runnable pendingRunnable;
    final Handler handler;
    final boolean replaceExisting;
    final Uri uri;

    ImageResizeTask(Context context, Uri uri, Handler handler, Runnable runnable, OnDataLoadedListener onDataLoadedListener, boolean replaceExisting) {
        this.context = context;
        this.uri = uri;
        this.handler = handler;
        this.pendingRunnable = runnable;
        this.listener = onDataLoadedListener;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void run() {
        ResizedImage resizedImage;
        try {
            ExtraCallback extraCallback = new ExtraCallback(this.context, this.uri);
            // By default the width limit is the max width and the height limit is the max height.
            int heightLimit = MmsConfig.getMaxImageHeight();
            int widthLimit = MmsConfig.getMaxImageWidth();
            // Swap the limits for landscape images
            if (extraCallback.getHeight() <= extraCallback.getWidth()) {
                // The test uses height <= width, so square images swap too. With max width 640 and
                // max height 480, an 800x600 image gets widthLimit 480 and heightLimit 640.
                heightLimit = MmsConfig.getMaxImageWidth();
                widthLimit = MmsConfig.getMaxImageHeight();
            }
            // The size budget is 5000 below the configured max message size.
            resizedImage = extraCallback.resize(widthLimit, heightLimit, MmsConfig.getMaxMessageSize() - 5000);
        } finally {
            this.handler.removeCallbacks(this.pendingRunnable);
        }
        // This line is reached only if resize returned without throwing.
        this.handler.post(new ContactUpdateTask(this, resizedImage));
    }
}
