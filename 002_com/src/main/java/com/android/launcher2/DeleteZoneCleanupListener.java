/*
 * At animation end, removes the foreground from the launcher screen and drops the delete zone's
 * fadeView reference so the zone no longer holds it.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DeleteZoneCleanupListener extends AnimatorListenerAdapter {
    final DeleteZone deleteZone;

    DeleteZoneCleanupListener(DeleteZone zone) {
        deleteZone = zone;
    }

    public void onAnimationEnd(Animator animator) {
        deleteZone.mLauncher.getScreen().setForeground(null);
        deleteZone.fadeView = null;
    }
}
