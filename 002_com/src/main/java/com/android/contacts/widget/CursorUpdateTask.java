package com.android.contacts.widget;

import android.database.Cursor;

/**
 * {@link Runnable} that hands a cursor to a {@link CursorBinder}.
 */
class CursorUpdateTask implements Runnable {
    final PinnedHeaderListDemoActivity activity;
    final CursorBinder binder;
    final int partition;
    final Cursor cursor;

    /**
     * Create a runnable that passes the given cursor for the given
     * partition to the given {@link CursorBinder}.
     */
    CursorUpdateTask(PinnedHeaderListDemoActivity activity, CursorBinder binder,
            int partition, Cursor cursor) {
        this.activity = activity;
        this.binder = binder;
        this.partition = partition;
        this.cursor = cursor;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // Runs on whatever thread it is posted to. The cursor goes to the binder for just this
        // partition.
        this.binder.changeCursor(this.partition, this.cursor);
    }
}
