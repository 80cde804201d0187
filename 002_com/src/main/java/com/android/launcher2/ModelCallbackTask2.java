/*
 * Base runnable holding a model and an untyped payload that subclasses cast when they run.
 */
package com.android.launcher2;

abstract class ModelCallbackTask2 implements Runnable {
    final LauncherModel2 model;
    protected Object mData;

    ModelCallbackTask2(LauncherModel2 m, Object d) {
        model = m;
        mData = d;
    }
}
