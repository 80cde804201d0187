/*
 * A click listener that calls commitChanges on its WidgetListAdapter owner's launcher for any
 * click.
 */
package com.android.launcher2;

import android.view.View;

class CommitClickListener implements View.OnClickListener
{
    final WidgetListAdapter mOwner;
    
    CommitClickListener(final WidgetListAdapter mOwner) {
        this.mOwner = mOwner;
    }
    
    public void onClick(final View view) {
        this.mOwner.launcher.commitChanges();
    }
}
