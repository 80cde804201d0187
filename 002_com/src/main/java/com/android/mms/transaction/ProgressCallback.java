/*
 * Receives transfer progress as an amount transferred out of a total.
 */
package com.android.mms.transaction;

public interface ProgressCallback {
    public abstract void onProgress(long transferred, long total);
}
