/*
 * Runs LauncherModel.clearInvalidItems later with a context and two ids that are fixed when the
 * object is built.
 */
package com.android.launcher2;

import android.content.Context;

/**
 * Defers LauncherModel.clearInvalidItems, capturing the context and both ids when constructed.
 */
final class DeleteItemRunnable implements Runnable {
    final Context context;
    final long containerId;
    final long itemId;

    /**
     * The first long argument is kept in containerId and the second in itemId, and run passes them
     * on in that same order.
     */
    DeleteItemRunnable(Context context, long id, long container) {
        this.context = context;
        this.containerId = id;
        this.itemId = container;
    }

    @Override
    public void run() {
        LauncherModel.clearInvalidItems(this.context, this.containerId, this.itemId);
    }
}
