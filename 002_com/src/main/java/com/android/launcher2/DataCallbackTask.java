/*
 * Callback task that passes its stored data to bindAppsRemoved; the data must be an ArrayList or
 * the cast throws.
 */
package com.android.launcher2;

import java.util.ArrayList;

class DataCallbackTask extends ModelCallbackTask2
{
    final LauncherModel2 model;
    final Callbacks callbacks;

    DataCallbackTask(final LauncherModel2 _model, final Object data, final Callbacks _callbacks)
    {
        super(_model, data);
        model = _model;
        callbacks = _callbacks;
    }

    @Override
    public void run()
    {
        callbacks.bindAppsRemoved((ArrayList)mData);
    }
}
