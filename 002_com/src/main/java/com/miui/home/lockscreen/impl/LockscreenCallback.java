package com.miui.home.lockscreen.impl;

import android.content.Intent;

/**
 * What the lock screen asks of its activity, through LockscreenTracker.setCallback: unlock (and
 * start an intent after a delay), haptic feedback, and the end of the unlock animation or of a
 * custom event.
 */
public interface LockscreenCallback {
    void onUnlockAnimationEnd();

    void performHaptic(int style);

    void startUnlockIntent(Intent intent, int delayTime);

    void onCustomEvent(int customEventId);

    void onCustomEventEnd();
}
