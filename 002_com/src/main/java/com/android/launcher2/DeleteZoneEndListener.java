package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class DeleteZoneEndListener implements Animation.AnimationListener {
    final DeleteZone zone;

    DeleteZoneEndListener(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The overlay is hidden only after the animation finishes. INVISIBLE keeps its layout
        // space.
        this.zone.overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
