/*
 * Gives the snap curve for paged scrolling. It is an overshoot curve whose tension setDistance
 * sets per fling, or a 1.7-factor deceleration when tension is negative.
 */
package com.xiaomi.market.widget;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

class ScreenSnapInterpolator implements Interpolator {

    final PagedScreenView screen;
    private DecelerateInterpolator decelerator;
    float tension;

    public ScreenSnapInterpolator(PagedScreenView screenView) {
        this.screen = screenView;
        this.decelerator = new DecelerateInterpolator(1.7f);
        this.tension = screenView.mOvershootTension;
    }

    public void setDistance(int distance,
                            int initialVelocity) {
        // Tension is spread over the distance: 1.3 over 2 gives 0.65; a distance of zero or less
        // keeps the full value.
        this.tension = distance > 0 ? this.screen.mOvershootTension / distance
                : this.screen.mOvershootTension;
        if (this.tension > 0.0f) {
            if (initialVelocity > this.screen.mMinimumVelocity) {
                this.tension = ((initialVelocity - this.screen.mMinimumVelocity) / (this.screen.mMaximumVelocity - this.screen.mMinimumVelocity))
                        * (this.tension - 1.0f) + 1.0f;
            } else {
                // Slow flings with positive tension fall back to the decelerate curve; zero or
                // negative tension is left unchanged.
                this.tension = -1.0f;
            }
        }
    }

    public void disableSettle() {
        // Zero tension makes the curve a cubic ease-out with no overshoot.
        this.tension = 0.0f;
    }

    @Override
    public float getInterpolation(float t) {
        if (this.tension < 0.0f) {
            return this.decelerator.getInterpolation(t);
        }
        // With t' = t − 1, the result is t'²((T+1)t' + T) + 1, which is 0 at t=0 and 1 at t=1;
        // with T=0, t=0.5 gives 0.875.
        return (--t) * (t * ((this.tension + 1.0f) * t + this.tension))
                + 1.0f;
    }
}
