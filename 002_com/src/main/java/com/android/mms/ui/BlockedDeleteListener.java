/*
 * Confirm-button handler for a delete dialog about blocked conversations. It starts an
 * asynchronous delete on a uri marked as blocked, then dismisses the dialog and ends the action
 * mode it was given.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.ActionMode;

class BlockedDeleteListener implements DialogInterface.OnClickListener {
    final BlockedConversationActivity activity;
    private final ActionMode mActionMode;
    private final Uri mBlockedUri;

    public BlockedDeleteListener(BlockedConversationActivity blockedConversationActivity, Uri uri, long j, boolean z, ActionMode actionMode) {
        this.activity = blockedConversationActivity;
        // The uri is built once, here, with blocked_flag=1 added as a query parameter; the long
        // and boolean arguments are not stored.
        this.mBlockedUri = uri.buildUpon().appendQueryParameter("blocked_flag", "1").build();
        this.mActionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Token 9702 tags this delete for the handler's completion callback. With null selection
        // and arguments, only the uri limits which rows go.
        this.activity.queryHandler.startDelete(9702, null, this.mBlockedUri, null, null);
        dialogInterface.dismiss();
        // Runs after dismissing the dialog, so both the dialog and the action mode close on one
        // click.
        this.mActionMode.finish();
    }
}
