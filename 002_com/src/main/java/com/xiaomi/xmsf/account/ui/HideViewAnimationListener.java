/*
 * Hides the settings fragment's warning bar once an animation ends; GONE also frees its layout
 * space, and the start and repeat callbacks do nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final MiCloudSettingsFragment fragment;

    HideViewAnimationListener(MiCloudSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animation animation) {
        fragment.warnBar.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }
}
