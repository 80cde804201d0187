/*
 * Callback for a slideshow's progress as a float and for its completion.
 */
package com.android.mms.ui;

public interface SlideshowProgressCallback {
    void setProgress(float progress);
    void onComplete();
}
