/*
 * Interpolator for PagedScreenView snapping. A tension of zero or more gives a cubic curve that
 * overshoots the end when the tension is above 0. A negative tension gives a plain deceleration
 * with factor 1.7.
 */
package com.xiaomi.market.widget;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

class SettleInterpolator implements Interpolator {
    final PagedScreenView owner;
    private DecelerateInterpolator decelerateInterpolator;
    float mTension;

    public SettleInterpolator(PagedScreenView pagedScreenView) {
        owner = pagedScreenView;
        decelerateInterpolator = new DecelerateInterpolator(1.7F);
        mTension = pagedScreenView.mOvershootTension;
    }

    public void setDistance(int distance, int velocity) {
        // The owner's overshoot tension is divided by the distance. If the result is positive, a
        // velocity at or below the minimum selects deceleration with -1. A faster velocity scales
        // the tension from 1 toward that value as it nears the maximum.
        mTension = distance > 0 ? owner.mOvershootTension / distance : owner.mOvershootTension;
        if (mTension > 0.0F) {
            mTension = velocity > owner.mMinimumVelocity ? 1.0F
                    + ((velocity - owner.mMinimumVelocity) / (owner.mMaximumVelocity - owner.mMinimumVelocity))
                    * (mTension - 1.0F) : -1F;
        }
    }

    public void disableSettle() {
        mTension = 0.0F;
    }

    @Override
    public float getInterpolation(float f) {
        float result = 0.0F;
        if (mTension < 0.0F) {
            result = decelerateInterpolator.getInterpolation(f);
        } else {
            float tension = mTension;
            f -= 1.0F;
            // Computes (t-1)²((1+T)(t-1)+T)+1, which is 0 at t 0 and 1 at t 1. With T 0
            // (disableSettle), t 0.5 gives 0.875, a cubic ease-out with no overshoot.
            result = f * f * ((1.0F + tension) * f + tension) + 1.0F;
        }
        return result;
    }
}
