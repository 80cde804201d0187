/*
 * Runnable posted through the model's handler that casts its data to AppWidgetItem2 and hands it
 * to bindAppWidget on the resolved callbacks; if those are null, nothing is bound.
 */
package com.android.launcher2;

class ModelCallbackTask extends ModelCallbackTask2
{
    final LauncherModel model;
    final Callbacks callback;
    
    ModelCallbackTask(final LauncherModel model, final Object o, final Callbacks callback) {
        super(model.handler, o);
        this.model = model;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        final Callbacks callbacks = this.model.resolveCallbacks(this.callback);
        if (callbacks != null) {
            callbacks.bindAppWidget((AppWidgetItem2)this.mData);
        }
    }
}
