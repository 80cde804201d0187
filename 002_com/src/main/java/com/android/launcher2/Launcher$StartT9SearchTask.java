package com.android.launcher2;

import miui.mihome.t9.T9DatabaseHelper;
import miui.mihome.t9.T9SearchManager;

/**
 * Opens the T9 database for writing, which creates the search manager, then starts that manager,
 * in that order.
 */
class Launcher$StartT9SearchTask implements Runnable
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$StartT9SearchTask(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        new T9DatabaseHelper(this.this$0.getApplicationContext()).getWritableDatabase();
        T9SearchManager.getInstance().start();
    }
}
