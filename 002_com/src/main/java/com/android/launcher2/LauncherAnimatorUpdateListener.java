/*
 * Maps each frame value of a ValueAnimator to the alpha of the folder cling's background, and in
 * some modes to the screen's scale or the alpha of the cell items. While a folder is being edited
 * or closed in normal edit mode, the alpha follows the value directly and the cell items fade out
 * as it rises. With screen scaling, values up to 1 shrink the screen and values beyond 1 fade in
 * the background. Without it, the fade spans the whole range up to 1 plus the open or close ratio.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;

    LauncherAnimatorUpdateListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (float) valueAnimator.getAnimatedValue();
        final Drawable background = this.launcher.mFolderCling.getBackground();
        int alpha = 0;
        if (!this.launcher.mFolderClosingInNormalEdit && !this.launcher.isFolderEditing()) {
            if (this.launcher.mIsScaleScreen) {
                if (floatValue <= 1.0f) {
                    // Shrink the screen content towards 80% while the value runs up to 1
                    final float scale = 0.8f * floatValue + 1.0f - floatValue;
                    this.launcher.mScreen.setScaleX(scale);
                    this.launcher.mScreen.setScaleY(scale);
                }
                else {
                    float overshoot;
                    if (this.launcher.isFolderShowing()) {
                        overshoot = Launcher.DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO;
                    }
                    else {
                        overshoot = Launcher.DEFAULT_FOLDER_BLUR_CLOSE_DURATION_RATIO;
                    }
                    // The background fades in over the part of the run beyond 1. With a ratio of
                    // 0.5, a value of 1.25 gives (0.25 / 0.5) × 255 = 127.
                    alpha = (int) ((floatValue - 1.0f) / overshoot * 255.0f);
                }
            }
            else {
                float fullRange;
                if (this.launcher.isFolderShowing()) {
                    fullRange = Launcher.DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO + 1.0f;
                }
                else {
                    fullRange = Launcher.DEFAULT_FOLDER_BLUR_CLOSE_DURATION_RATIO + 1.0f;
                }
                alpha = (int) (floatValue / fullRange * 255.0f);
            }
        }
        else {
            alpha = (int) (255.0f * floatValue);
            if (this.launcher.mFolderClosingInNormalEdit || this.launcher.isFolderEditing()) {
                this.launcher.setCellItemsAlpha(1.0f - floatValue);
            }
        }
        // With no background, only the scale or cell-item changes take effect.
        if (background != null) {
            background.setAlpha(alpha);
        }
    }
}
