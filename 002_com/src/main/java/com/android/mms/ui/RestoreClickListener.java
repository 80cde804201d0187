/*
 * Click handler that chooses title and positive-label resources for BlockedConversationActivity
 * and passes them, with an ExecuteTaskListener bound to this listener and a cancel label, to the
 * ixtavex builder chain.
 */
package com.android.mms.ui;

import android.view.View;

import com.miui.selterix.R;

class RestoreClickListener implements View.OnClickListener {
    final BlockedConversationActivity activity;
    RestoreClickListener(BlockedConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	int resTitle = R.string.confirm_restore_all_title;
    	int resPositive = R.string.confirm_restore_positive;
    	
    	// noBlockMode swaps in the no-block strings; the task listener is the same in both modes.
    	if (activity.noBlockMode) {
    		resTitle = R.string.confirm_no_block_title;
    		resPositive = R.string.confirm_no_block_positive;
    	}
    	
        new ixtavex.android.app.v(activity).iQ(resTitle)
        .a(resPositive, new ExecuteTaskListener(this)).b(android.R.string.cancel, null)
        .adp();
    }
}
