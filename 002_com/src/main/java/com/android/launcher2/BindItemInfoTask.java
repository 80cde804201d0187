/*
 * Runnable that passes its data as a PendingItem to bindItemInfo; nothing is bound when the
 * model's getCallbacks returns null for the stored callbacks.
 */
package com.android.launcher2;

class BindItemInfoTask extends ModelCallbackTask2 {
    final LauncherModel loader;
    final Callbacks callbacks;

    BindItemInfoTask(LauncherModel loader, Object arg, Callbacks cbs) {
        super(loader.model, arg);
        this.loader = loader;
        callbacks = cbs;
    }

    public void run() {
        Callbacks cbs = loader.getCallbacks(callbacks);
        if (cbs != null)
            cbs.bindItemInfo((PendingItem) mData);
    }
}
