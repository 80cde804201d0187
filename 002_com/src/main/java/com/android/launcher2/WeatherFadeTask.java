/*
 * Runnable that fades the weather background from opaque to transparent over fadeDuration and
 * attaches a FadeEndListener. When the background is not resumed, it only sets fadePending and
 * does not animate.
 */
package com.android.launcher2;

import android.view.animation.AlphaAnimation;

class WeatherFadeTask implements Runnable
{
    final WeatherBackground background;
    
    WeatherFadeTask(final WeatherBackground background) {
        this.background = background;
    }
    
    @Override
    public void run() {
        if (!this.background.resumed) {
            this.background.fadePending = true;
        }
        else {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(WeatherBackground.fadeDuration);
            alphaAnimation.setAnimationListener(new FadeEndListener(this));
            this.background.startAnimation(alphaAnimation);
        }
    }
}
