package com.miui.home.lockscreen.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the proximity hint has faded out, its window goes away.
 */
class HintHideListener extends AnimatorListenerAdapter {
    final ProximityHandler handler;
    final View view;

    HintHideListener(ProximityHandler handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.view.getParent() != null) {
            this.handler.proximityLock.windowManager.removeView(this.view);
        }
    }
}
