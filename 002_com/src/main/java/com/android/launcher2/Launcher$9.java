/*
 * Runnable that asks the widget thumbnail adapter to reload its widgets.
 */
package com.android.launcher2;

class Launcher$9 implements Runnable
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$9(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.mWidgetThumbnailViewAdapter.reloadWidgets();
    }
}
