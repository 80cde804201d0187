/*
 * Background thread that deletes the content URI's rows matching a thread id, a date and type 5,
 * taking those values from the AsyncCopyClickListener it is given.
 */
package com.android.mms.ui;

import android.content.Context;

class ObsoleteMessageDeleter extends Thread {
    final AsyncCopyClickListener messageInfo;
    final Context context;

    ObsoleteMessageDeleter(AsyncCopyClickListener injectData, Context context) {
        super();
        this.messageInfo = injectData;
        this.context = context;
    }

    public void run() {
        // The arguments fill the placeholders in order, so rangeStart is matched against thread_id
        // and rangeEnd against date.
        this.context.getContentResolver().delete(ixtavex.android.a.q.CONTENT_URI, "thread_id=? AND date=? AND type=5", new String[]{String.valueOf(this.messageInfo.rangeStart), String.valueOf(this.messageInfo.rangeEnd)});
    }
}
