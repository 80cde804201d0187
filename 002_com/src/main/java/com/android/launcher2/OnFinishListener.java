/*
 * Single-method callback told that some operation has finished.
 */
package com.android.launcher2;

public interface OnFinishListener {
    void onFinished();
}
