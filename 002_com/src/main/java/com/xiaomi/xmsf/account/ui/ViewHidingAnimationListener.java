package com.xiaomi.xmsf.account.ui;

import android.view.View;
import android.view.animation.Animation;

class ViewHidingAnimationListener implements Animation.AnimationListener {
    final MiCloudSettingsFragment fragment;

    ViewHidingAnimationListener(MiCloudSettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // The bar leaves the layout only after the hide animation ends, so it
        // stays visible while it animates.
        fragment.warnBar.setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
