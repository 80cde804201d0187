/*
 * Reloads the message item for a URI and refreshes it, passing true to refresh.
 */
package com.android.mms.transaction;

import android.content.Context;
import android.net.Uri;

final class MessageUriTask implements Runnable {
    final Context val$context;
    final Uri val$messageUri;
 
    MessageUriTask(Context context, Uri uri) {
        this.val$context = context;
        this.val$messageUri = uri;
    }

    @Override
    public void run() {
        MessageItem msgItem = MessageRetryHelper.loadMessageItem(this.val$context, this.val$messageUri);
        // A failed load yields null, and the refresh is then skipped.
        if (msgItem != null) {
            msgItem.refresh(this.val$context, true);
        }
    }
}
