/*
 * Callback for a change in loading progress, given as an int.
 */
package com.miui.yellowpage.ui;

public interface LoadingProgressListener {
    void onLoadingProgressChanged(int i);
}
