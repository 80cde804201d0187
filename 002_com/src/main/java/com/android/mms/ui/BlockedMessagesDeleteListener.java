/*
 * Handles confirmation to delete selected blocked messages. It splits the items into SMS and MMS
 * id sets and issues one delete per non-empty set against the matching content URI. It shows a
 * progress dialog if any delete was started and always closes the action mode. The activity's
 * scrollPosition field serves here as the count of deletes started.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ActionMode;

import ixtavex.android.app.ProgressDialogCompat;

import com.miui.selterix.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class BlockedMessagesDeleteListener implements DialogInterface.OnClickListener {
    private ActionMode mActionMode;
    private List<MessageItem> items;

    final BlockedConversationActivity activity;

    public BlockedMessagesDeleteListener(BlockedConversationActivity activity, List list, ActionMode actionMode) {
        super();

        this.activity = activity;
        this.items = list;
        this.mActionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets remove duplicate ids, so a message listed twice gives a single entry in the
        // selection.
        HashSet smsIds = new HashSet();
        HashSet mmsIds = new HashSet();

        String selection;

        for (Iterator<MessageItem> messageItemIterator = items.iterator(); messageItemIterator.hasNext(); ) {

            MessageItem messageItem = messageItemIterator.next();

            // Items whose type is neither "mms" nor "sms" are skipped.
            if (messageItem.getType().equals("mms")) {
                mmsIds.add(messageItem.getMsgId());
            } else if (messageItem.getType().equals("sms")) {
                smsIds.add(messageItem.getMsgId());
            }
        }

        // scrollPosition is reset and then counts the deletes started: 0, 1 or 2.
        activity.scrollPosition = 0;

        if (!smsIds.isEmpty()) {
            // For example, ids 4 and 9 give "_id IN (4,9)", with the order following HashSet
            // iteration.
            selection = "_id IN (" + TextUtils.join(",", smsIds) + ")";
            activity.scrollPosition++;
            activity.queryHandler.startDelete(9702, null, BlockedConversationActivity.SMS_CONTENT_URI, selection, null);
        }

        if (!mmsIds.isEmpty()) {
            selection = "_id IN (" + TextUtils.join(",", mmsIds) + ")";
            activity.scrollPosition++;
            activity.queryHandler.startDelete(9702, null, BlockedConversationActivity.MMS_CONTENT_URI, selection, null);
        }
        // No dialog appears when nothing was deleted, for example when every item had some other
        // type.
        if (activity.scrollPosition > 0)
            ConversationBase.progressDialog = ProgressDialogCompat.show(activity, null,
                    activity.getString(R.string.batch_deleting_message_progress_message), true, false);
        // The action mode finishes whether or not any delete was started.
        mActionMode.finish();
    }
}
