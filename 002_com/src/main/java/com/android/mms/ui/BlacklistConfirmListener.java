/*
 * Dialog click handler that starts one AddBlacklistTask for the fragment and dismisses the dialog.
 * The fragment's refreshTask field acts as the guard, so a confirmation made while a task is still
 * set is logged and ignored.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Set;

class BlacklistConfirmListener implements DialogInterface.OnClickListener {
    final ConversationListFragment2 fragment;
    final Context context;
    final Set numbers;

    BlacklistConfirmListener(ConversationListFragment2 conversationListFragment, Context context, Set set) {
        this.fragment = conversationListFragment;
        this.context = context;
        this.numbers = set;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.refreshTask != null) {
            Log.e("ConversationFragment", "add black list task is running");
            // Returning early here leaves the dialog open.
            return;
        }
        // The task is given this listener, so it can read the fragment, the context and the number
        // set held here.
        this.fragment.refreshTask = new AddBlacklistTask(this);
        this.fragment.refreshTask.execute(new Void[0]);
        dialog.dismiss();
    }
}
