package com.android.mms.ui;

import android.content.DialogInterface;
import android.view.ActionMode;

import ixtavex.android.app.ProgressDialogCompat;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The delete button of the conversation's batch-delete dialog: deletes the selected messages
 * (locked ones only when the dialog's box says so) through the screen's query handler, which
 * dismisses the progress dialog when the last delete completes, and ends the selection mode.
 */
class SelectionHandler implements DialogInterface.OnClickListener {
    static final int DELETE_TOKEN = 9700;

    final ConversationBase activity;
    private final List<MessageItem> items;
    private final ActionMode mode;
    private boolean deleteLockedMessages;

    SelectionHandler(ConversationBase activity, List<MessageItem> items, ActionMode mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
    }

    void setDeleteLockedMessages(boolean deleteLocked) {
        deleteLockedMessages = deleteLocked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<MessageItem> deleted = new ArrayList<MessageItem>();
        for (MessageItem item : items) {
            if (deleteLockedMessages || !item.isLocked()) {
                deleted.add(item);
            }
        }
        if (!deleted.isEmpty()) {
            ConversationBase.progressDialog = ProgressDialogCompat.show(activity, null,
                    activity.getString(R.string.batch_deleting_progress_message), true, false);
            // The query handler counts the pending deletes down in scrollPosition.
            activity.scrollPosition = deleted.size();
            for (MessageItem item : deleted) {
                activity.queryHandler.startDelete(DELETE_TOKEN, null, item.getMessageUri(), null, null);
            }
        }
        mode.finish();
    }
}
