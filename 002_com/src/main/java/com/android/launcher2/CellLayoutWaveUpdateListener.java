/*
 * Drives a ripple of shrinking icons across a CellLayout. On each frame the animated float is
 * offset for each child by its squared distance from the drag view's center, so farther children
 * lag behind. The offset value, clamped to the amplitude, indexes CellLayout.waveTable with linear
 * interpolation, and the resulting pixel amount reduces the child's width and height scale.
 * Devices that support view scale get setScaleX and setScaleY; others get a view animation from
 * the layout's last scale, which is then stored on the layout.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.view.View;
import com.xiaomi.common.library.utils.DeviceUtils;

class CellLayoutWaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;
    final int waveAmplitude;
    final int waveSpread;

    CellLayoutWaveUpdateListener(final CellLayout layout, final int waveAmplitude,
            final int waveSpread) {
        this.layout = layout;
        this.waveAmplitude = waveAmplitude;
        this.waveSpread = waveSpread;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        // The layout's dragView must be non-null while this animation runs, since it is the wave's
        // origin.
        int activeViewCenterX = layout.dragView.getLeft() + layout.dragView.getWidth() / 2;
        int activeViewCenterY = layout.dragView.getTop() + layout.dragView.getHeight() / 2;
        // Squared diagonal of the layout, so for children inside the layout the distance ratio
        // stays between 0 and 1.
        int maxDistanceSquared = layout.getWidth() * layout.getWidth() + layout.getHeight()
                * layout.getHeight();

        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child != null && child != layout.dragView) {
                int dx = (child.getLeft() + child.getWidth() / 2) - activeViewCenterX;
                int dy = (child.getTop() + child.getHeight() / 2) - activeViewCenterY;

                // the wave reaches children farther from the drag view later
                float childValue = value - (float) (dx * dx + dy * dy) / maxDistanceSquared * waveAmplitude
                        * (waveSpread - 1);
                // Children the wave has not reached yet are left untouched on this frame.
                if (childValue <= 0.0F)
                    continue;
                // Clamping caps the table index at waveAmplitude, however large the animated value
                // grows.
                if (childValue >= waveAmplitude)
                    childValue = waveAmplitude;

                // Interpolation example: childValue 2.25 reads entries 2 and 3; if they hold 4 and
                // 8, waveValue = round(4 + 4 * 0.25) = 5.
                int index0 = (int) Math.floor(childValue);
                int index1 = (int) Math.ceil(childValue);
                int value0 = CellLayout.waveTable[index0];
                int value1 = CellLayout.waveTable[index1];
                int waveValue = Math.round(value0 + (value1 - value0) * (childValue - index0));
                // A 100-pixel-wide child with waveValue 5 gets scaleX 100 / 105, about 0.952.
                float scaleX = (float) child.getWidth() / (child.getWidth() + waveValue);
                float scaleY = (float) child.getHeight() / (child.getHeight() + waveValue);
                if (DeviceUtils.supportsViewScale()) {
                    child.setScaleX(scaleX);
                    child.setScaleY(scaleY);
                } else {
                    child.startAnimation(layout.createAnimation(layout.scaleX, scaleX,
                            layout.scaleY, scaleY));
                    layout.scaleX = scaleX;
                    layout.scaleY = scaleY;
                }
            }
        }
    }
}
