/*
 * Callback pair for download cancellation and for progress updates that carry an integer value.
 */
package com.miui.yellowpage.utils;

public interface DownloadListener {
    void onCancel();

    void onProgress(int i);
}
