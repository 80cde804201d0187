/*
 * End-of-animation listener for the delete zone; a null onComplete is simply skipped.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DeleteZoneCompleteListener extends AnimatorListenerAdapter {
    final DeleteZone deleteZone;

    DeleteZoneCompleteListener(DeleteZone zone) {
        deleteZone = zone;
    }

    /**
     * Shows the zone, then runs onComplete if one is set.
     */
    public void onAnimationEnd(Animator animator) {
        // show(true) runs first, so onComplete sees the zone already shown.
        deleteZone.show(true);
        if (deleteZone.onComplete != null) {
            deleteZone.onComplete.run();
        }
    }
}
