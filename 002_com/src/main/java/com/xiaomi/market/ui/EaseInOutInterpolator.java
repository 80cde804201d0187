package com.xiaomi.market.ui;

import android.view.animation.Interpolator;

/**
 * This interpolator emulates the rate of acceleration of an ease-in-out curve.
 */
class EaseInOutInterpolator implements Interpolator {
    final RecommendGridListItem item;

    EaseInOutInterpolator(RecommendGridListItem item) {
        this.item = item;
    }

    @Override
    public float getInterpolation(float input) {
        // Two parabolas joined at 0.5: 0.25 gives 0.125, 0.5 gives 0.5, 0.75 gives 0.875, 1 gives
        // 1.
        return input <= 0.5 ? input * input * 2.0F : 4.0F * input - 2.0F * input * input - 1.0F;
    }
}
