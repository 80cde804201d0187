package com.android.contacts.calllog;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.CallLog.Calls;

/** OK of DeleteCallLogDialogFragment: clears the whole call log, off the main thread. */
class DeleteCallLogClickListener implements DialogInterface.OnClickListener {
    final DeleteCallLogDialogFragment fragment;
    private final ContentResolver resolver;

    DeleteCallLogClickListener(DeleteCallLogDialogFragment fragment, ContentResolver resolver) {
        this.fragment = fragment;
        this.resolver = resolver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                resolver.delete(Calls.CONTENT_URI, null, null);
            }
        });
    }
}
