/*
 * Runnable that asks the launcher to hide the status bar by calling showStatusBar with false.
 */
package com.android.launcher2;

class Launcher$3 implements Runnable
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$3(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.showStatusBar(false);
    }
}
