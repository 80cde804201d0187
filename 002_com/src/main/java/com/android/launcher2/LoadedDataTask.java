/*
 * When run, hands the task's stored data to the callback's bindAppsAdded as a list of added apps.
 */
package com.android.launcher2;

import java.util.ArrayList;

class LoadedDataTask extends ModelCallbackTask2 {
    final Callbacks callback;
    final LauncherModel2 model;

    LoadedDataTask(LauncherModel2 model, Object data, Callbacks callback) {
        super(model, data);
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        // mData must be an ArrayList, or this cast throws a ClassCastException.
        this.callback.bindAppsAdded((ArrayList) this.mData);
    }
}
