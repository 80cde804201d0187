/*
 * Runnable that starts recording on the controller with the last stored touch event, while
 * recording whether it has run since that event was set.
 */
package com.android.mms.audio;

import android.view.MotionEvent;

public class AudioBtnTouchRunnable implements Runnable {
    private AudioRecordingController mController;
    private boolean mIsRunning;
    private MotionEvent mEvent;

    public AudioBtnTouchRunnable(AudioRecordingController controller) {
        mController = controller;
    }

    public void setEvent(MotionEvent event) {
        mEvent = event;
        // Clearing the flag here means isRunning reports only runs that happen after this event
        // was stored.
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public void run() {
        mIsRunning = true;

        mController.startRecord(mEvent);
    }
}
