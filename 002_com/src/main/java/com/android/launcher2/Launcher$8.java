/*
 * Animator update listener that derives the folder cling background alpha from the animated value
 * and, by launcher state, also scales the screen or fades the cell items.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class Launcher$8 implements ValueAnimator.AnimatorUpdateListener
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$8(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (float)valueAnimator.getAnimatedValue();
        final Drawable background = this.this$0.mFolderCling.getBackground();
        int alpha = 0;
    compute:
        while (true) {
            editing: {
                // In normal editing, or while a folder closes from it, alpha is value times 255
                // and cell items fade to 1 minus value: 0.4 gives alpha 102 and items at 0.6.
                if (this.this$0.mFolderClosingInNormalEdit || this.this$0.isInNormalEditing()) {
                    break editing;
                }
                // With screen scaling, values up to 1 only scale the screen to 1 - 0.2 * value
                // (0.5 gives 0.9) and leave alpha 0; above 1 the excess over 1 is divided by the
                // open or close ratio and spread over 0 to 255.
                if (this.this$0.mIsScaleScreen) {
                    if (floatValue <= 1.0f) {
                        final float scale = 1.0f + 0.8f * floatValue - floatValue;
                        this.this$0.mScreen.setScaleX(scale);
                        this.this$0.mScreen.setScaleY(scale);
                        break compute;
                    }
                    alpha = (int)((floatValue - 1.0f) / (this.this$0.isFolderShowing()
                            ? Launcher.DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO
                            : Launcher.DEFAULT_FOLDER_BLUR_CLOSE_DURATION_RATIO) * 255.0f);
                    break compute;
                }
                else {
                    // Otherwise alpha is value divided by one plus the open or close ratio, times
                    // 255, so the full 255 is reached only at that sum.
                    float ratio;
                    if (this.this$0.isFolderShowing()) {
                        ratio = 1.0f + Launcher.DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO;
                    }
                    else {
                        ratio = 1.0f + Launcher.DEFAULT_FOLDER_BLUR_CLOSE_DURATION_RATIO;
                    }
                    alpha = (int)(255.0f * (floatValue / ratio));
                }
                break compute;
            }
            alpha = (int)(255.0f * floatValue);
            if (this.this$0.mFolderClosingInNormalEdit || this.this$0.isInNormalEditing()) {
                this.this$0.setCellItemsAlpha(1.0f - floatValue);
                break compute;
            }
            break compute;
        }
        // With no background only the scale or item fade takes effect.
        if (null != background) {
            background.setAlpha(alpha);
        }
    }
}
