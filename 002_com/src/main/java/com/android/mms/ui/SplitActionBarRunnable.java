/*
 * Splits the action bar found from the anchor view when the activity is outside search mode and
 * unsplits it during search; does nothing while anchorView is null.
 */
package com.android.mms.ui;

import ixtavex.com.android.internal.widget.ActionBarView;

class SplitActionBarRunnable implements Runnable {
    final MmsTabActivity activity;

    SplitActionBarRunnable(MmsTabActivity mmsTabActivity) {
        this.activity = mmsTabActivity;
    }

    public void run() {
        if (this.activity.anchorView != null) {
            ActionBarView.findActionBarViewByView(this.activity.anchorView).setSplitActionBar(!this.activity.inSearchMode);
        }
    }
}
