/*
 * Dialog click listener whose onClick is empty, so the button it is attached to triggers no
 * launcher action.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class Launcher$16 implements DialogInterface.OnClickListener
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$16(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
