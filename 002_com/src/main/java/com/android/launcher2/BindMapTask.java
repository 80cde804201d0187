/*
 * Runnable that passes its data, cast to a raw HashMap, to bindFolders, and skips the call when
 * the model yields no callbacks for the stored ones.
 */
package com.android.launcher2;

import java.util.HashMap;

class BindMapTask extends ModelCallbackTask2 {
    final LauncherModel loader;
    final Callbacks callbacks;

    BindMapTask(LauncherModel loader, Object data, Callbacks cbs) {
        super(loader.model, data);
        this.loader = loader;
        this.callbacks = cbs;
    }

    public void run() {
        Callbacks cbs = loader.getCallbacks(callbacks);
        if (cbs != null)
            cbs.bindFolders((HashMap) mData);
    }
}
