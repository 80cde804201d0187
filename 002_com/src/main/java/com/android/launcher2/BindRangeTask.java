/*
 * Runnable that binds a slice of an item list, passing bindItemsRange the start index and an end
 * index computed as start + count.
 */
package com.android.launcher2;

import java.util.ArrayList;

class BindRangeTask extends ModelCallbackTask2 {
    final LauncherModel loader;
    final Callbacks callbacks;
    final int start;
    final int count;

    BindRangeTask(LauncherModel loader, Object data, Callbacks cbs, int start, int count) {
        super(loader.model, data);
        this.loader = loader;
        callbacks = cbs;
        // For example, start 4 and count 3 give an end argument of 7.
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        Callbacks cbs = loader.getCallbacks(callbacks);
        if (cbs != null)
            cbs.bindItemsRange((ArrayList) mData, start, start + count);
    }
}
