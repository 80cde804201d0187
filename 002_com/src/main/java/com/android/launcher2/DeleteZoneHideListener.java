/*
 * Finishes hiding a DeleteZone when its hide animation ends: the zone becomes invisible and
 * ViewUtils clears its zone view's display list.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.common.library.utils.ViewUtils;

class DeleteZoneHideListener implements Animation.AnimationListener {
    final DeleteZone zone;

    DeleteZoneHideListener(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If keepVisible was set while the animation ran, the zone is left showing and nothing is
        // cleared.
        if (!this.zone.keepVisible) {
            this.zone.setVisibility(View.INVISIBLE);
            ViewUtils.clearDisplayList(this.zone.zoneView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
