/*
 * Dialog button handler that deletes the selected keywords by id through the activity's
 * batchOperator, then ends the action mode.
 */
package com.miui.antispam.firewall;

import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ActionMode;

import java.util.HashSet;
import java.util.Iterator;

import normerio.miui.provider.ExtraTelephony;

class KeywordDeleteListener implements DialogInterface.OnClickListener {
    final KeywordActionCallback actionCallback;
    final HashSet ids;
    final ActionMode mode;

    KeywordDeleteListener(KeywordActionCallback actionCallback, HashSet ids, ActionMode mode) {
        this.actionCallback = actionCallback;
        this.ids = ids;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Iterator<Long> localIterator = this.ids.iterator();
        while (localIterator.hasNext()) {
            long id = localIterator.next();
            // Each id becomes a delete on the keyword URI, with the id appended as the last path
            // segment.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(Uri.withAppendedPath(ExtraTelephony.Keyword.CONTENT_URI, String.valueOf(id)));
            this.actionCallback.activity.batchOperator.add(builder.build());
            // A flush runs once more than 100 operations are queued; for example, 250 ids flush at
            // 101 and again at the next 101, and the last 48 are sent after the loop.
            if (actionCallback.activity.batchOperator.size() > 100) {
                actionCallback.activity.batchOperator.flush();
            }
        }
        // The final flush sends what is left; with no ids, nothing is sent.
        if (this.actionCallback.activity.batchOperator.size() > 0) {
            this.actionCallback.activity.batchOperator.flush();
        }
        this.mode.finish();
    }
}
