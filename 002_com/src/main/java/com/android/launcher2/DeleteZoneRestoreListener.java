/*
 * Animator listener that acts only at animation end; it is the counterpart of
 * DeleteZoneCompleteListener, which calls show(true).
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DeleteZoneRestoreListener extends AnimatorListenerAdapter {
    final DeleteZone deleteZone;

    DeleteZoneRestoreListener(DeleteZone zone) {
        deleteZone = zone;
    }

    /**
     * Hides the zone once the animation ends.
     */
    public void onAnimationEnd(Animator animator) {
        deleteZone.show(false);
    }
}
