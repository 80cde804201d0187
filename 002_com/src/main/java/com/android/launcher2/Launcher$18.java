/*
 * Dialog click listener that starts the system delete action for the captured URI and then drops
 * the launcher's reference to the dialog.
 */
package com.android.launcher2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class Launcher$18 implements DialogInterface.OnClickListener
{
    final /* synthetic */ Uri val$uri;
    final /* synthetic */ Launcher this$0;
    
    Launcher$18(final Launcher this$0, final Uri val$uri) {
        this.this$0 = this$0;
        this.val$uri = val$uri;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final Intent intent = new Intent("android.intent.action.DELETE", this.val$uri);
        this.this$0.startActivity(intent);
        // Cleared after the delete activity is started, so the launcher no longer holds this
        // dialog.
        this.this$0.mCheckMiHomeDialog = null;
    }
}
