/*
 * Runnable posted through the model's handler that casts its data to GadgetInfo and hands it to
 * bindGadget on the callbacks the model resolves from the stored one; if that resolves to null,
 * nothing is bound.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

class GadgetCallbackTask extends ModelCallbackTask2
{
    final LauncherModel model;
    final Callbacks callback;
    
    GadgetCallbackTask(final LauncherModel model, final Object o, final Callbacks callback) {
        super(model.handler, o);
        this.model = model;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        final Callbacks callbacks = this.model.resolveCallbacks(this.callback);
        if (callbacks != null) {
            callbacks.bindGadget((GadgetInfo)this.mData);
        }
    }
}
