/*
 * A click listener that calls cancelChanges on its WidgetListAdapter owner's launcher for any
 * click.
 */
package com.android.launcher2;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final WidgetListAdapter mOwner;
    
    DismissClickListener(final WidgetListAdapter mOwner) {
        this.mOwner = mOwner;
    }
    
    public void onClick(final View view) {
        this.mOwner.launcher.cancelChanges();
    }
}
