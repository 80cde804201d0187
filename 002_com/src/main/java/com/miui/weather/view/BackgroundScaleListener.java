/*
 * Maps an animated float running between 0 and 1.9 onto the launcher and the overlay: values up to
 * 1 shrink the launcher screen, and values above 1 fade in the overlay background.
 */
package com.miui.weather.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class BackgroundScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherTrendAndCitySelectedView owner;

    BackgroundScaleListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float v = ((Float) animator.getAnimatedValue()).floatValue();
        Drawable background = owner.getBackground();
        int alpha = 0;
        if (v <= 1f) {
            // Scale is 1 minus 0.2 times v, so v 0.5 gives 0.9 and v 1 gives 0.8.
            float scale = 0.8f * v + 1f - v;
            owner.mLauncher.getScreen().setScaleX(scale);
            owner.mLauncher.getScreen().setScaleY(scale);
        } else {
            // When opening, v 1.45 gives alpha 127; when closing the divisor is 0.1, so alpha
            // saturates by v 1.1.
            alpha = (int) ((v - 1f) / (WeatherTrendAndCitySelectedView.isOpenAnimation ? 0.9f : 0.1f) * 255f);
        }
        if (background != null)
            background.setAlpha((alpha > 255) ? 255 : alpha);
    }
}
