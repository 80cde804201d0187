package com.android.launcher2;

import miui.mihome.data.DatabaseHelper;
import miui.mihome.data.SyncManager;

/**
 * Opens the database for writing, then starts the sync manager, in that order.
 */
class Launcher$15 implements Runnable
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$15(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        new DatabaseHelper(this.this$0.getApplicationContext()).getWritableDatabase();
        SyncManager.getInstance().start();
    }
}
