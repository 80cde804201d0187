/*
 * Receives the results of asynchronous queries, deletes and updates issued for a ConversationBase
 * activity. Query results tagged 9527 replace the activity's cursor. Each completed delete counts
 * down a shared counter that closes the static progress dialog at zero. Updates tagged 9701 reload
 * the conversation and toast its sticky state.
 */
package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.Toast;

import com.miui.selterix.R;

public final class ConversationQueryHandler3 extends AsyncQueryHandler {

    final ConversationBase activity;

    public ConversationQueryHandler3(ConversationBase instance, ContentResolver cr) {
        super(cr);
        this.activity = instance;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor != null) {
            switch (token) {
                case 9527:
                    // A paused activity does not take the cursor, so it is closed here instead;
                    // results with other tokens are ignored.
                    if (activity.paused) {
                        cursor.close();
                    } else {
                        activity.swapCursor(cursor);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        // Here scrollPosition is counted down once per finished delete: at 2, the first completion
        // leaves 1 and the second leaves 0, which dismisses the dialog and clears the static
        // reference.
        activity.scrollPosition--;
        if (activity.scrollPosition <= 0) {
            if (null != ConversationBase.progressDialog) {
                ConversationBase.progressDialog.dismiss();
                ConversationBase.progressDialog = null;
            }
        }
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        switch (token) {
            case 9701:
                activity.conversation.update();
                Toast.makeText(
                    activity,
                    activity.conversation.isSticky() ? R.string.sticked_conversation
                            : R.string.unsticked_conversation, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
