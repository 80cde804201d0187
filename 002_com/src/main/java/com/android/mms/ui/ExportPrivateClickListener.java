/*
 * Dialog listener that starts exporting one thread's private messages. On any button press it
 * shows a progress dialog, stores it on the activity, and starts the export through the given
 * query handler for the stored thread id.
 */
package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;

import com.miui.selterix.R;

/**
 * A listener when click the export button of private message
 */
class ExportPrivateClickListener implements DialogInterface.OnClickListener {

    final PrivatePreferenceActivity activity;

    /**
     * Thread whose private messages are exported; fixed at construction.
     */
    private final long threadId;

    private final Context mContext;

    private final AsyncQueryHandler queryHandler;

    public ExportPrivateClickListener(PrivatePreferenceActivity activity, long threadId,
            AsyncQueryHandler queryHandler, Context context) {
        this.activity = activity;
        this.threadId = threadId;
        mContext = context;
        this.queryHandler = queryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String progressText = mContext.getString(R.string.exporting_progress_private_message);
        activity.exportProgressDialog = ixtavex.android.app.b.show(
                mContext, null, progressText, true, false);
        PrivatePreferenceActivity.startExport(queryHandler, threadId);
    }
}
