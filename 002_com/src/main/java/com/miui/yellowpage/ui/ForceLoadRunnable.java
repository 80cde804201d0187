/*
 * Reloads the fragment's data loader only when the loader exists, is idle and is marked dirty, so
 * repeated runs start no second load.
 */
package com.miui.yellowpage.ui;

class ForceLoadRunnable implements Runnable {
    final ImageListFragment this$0;

    ForceLoadRunnable(ImageListFragment imageListFragment) {
        this.this$0 = imageListFragment;
    }

    @Override
    public void run() {
        if (this.this$0.dataLoader != null && !this.this$0.dataLoader.isLoading() && this.this$0.dataLoader.isDirty()) {
            this.this$0.dataLoader.forceLoad();
        }
    }
}
