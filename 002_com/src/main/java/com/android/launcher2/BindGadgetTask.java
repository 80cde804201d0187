/*
 * Runnable that passes its data, cast to GadgetInfo, to the callbacks' bindGadget, but only when
 * the model's getCallbacks returns non-null callbacks for the stored ones.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

class BindGadgetTask extends ModelCallbackTask2 {
    final LauncherModel loader;
    final Callbacks callbacks;

    BindGadgetTask(LauncherModel loader, Object data, Callbacks cbs) {
        super(loader.model, data);
        this.loader = loader;
        callbacks = cbs;
    }

    public void run() {
        Callbacks cbs = loader.getCallbacks(callbacks);
        if (cbs != null)
            cbs.bindGadget((GadgetInfo) mData);
    }
}
