/*
 * Runnable that logs the time elapsed since application start and shows the loading dialog if it
 * exists and is not yet showing.
 */
package com.android.launcher2;

import android.util.Log;

import com.miui.mihome.MiHomeApplication;

class Launcher$ShowLoadingDialogTask implements Runnable
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$ShowLoadingDialogTask(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        Log.i("Launcher-Start", "startLoading show loading dialog at time : " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        // The isShowing check stops repeated runs from calling show twice; a null dialog means
        // nothing is shown.
        if (this.this$0.mLoadingDialog != null && !this.this$0.mLoadingDialog.isShowing()) {
            this.this$0.mLoadingDialog.show();
        }
    }
}
