/*
 * Runs one background update against the T9 index rebuild URI, with empty values and no selection,
 * under a progress task; the content resolver comes from the fragment held by the given
 * RebuildT9Listener.
 */
package com.android.contacts.preference;

import android.content.ContentValues;
import android.content.Context;

class ClearDirtyFlagTask extends normerio.miui.os.AsyncTaskWithProgress<Void> {
    final RebuildT9Listener listener;

    ClearDirtyFlagTask(RebuildT9Listener listener, Context context, int i, int messageId, boolean cancelable) {
        super(context, i, messageId, cancelable);
        this.listener = listener;
    }

    protected Void doInBackground() {
        this.listener.fragment.mContext.getContentResolver().update(miui.provider.SearchT9Contract.REBUILD_T9_INDEX_URI, new ContentValues(), null, null);
        return null;
    }
}
