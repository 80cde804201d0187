/*
 * On each frame, scales the folder from mTargetScale toward full size, times mPreviewScale, and
 * slides it from a start point to its laid-out place as the value goes from 0 to 1.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class FolderZoomUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Folder folder;

    FolderZoomUpdater(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The scale is (t + (1 - t) * v) * p: with t 0.5 and v 0.5 this gives 0.75 * p, and it
        // reaches p at v 1.
        this.folder.setScaleX((this.folder.mTargetScale + ((1.0f - this.folder.mTargetScale) * floatValue)) * this.folder.mPreviewScale);
        this.folder.setScaleY((this.folder.mTargetScale + ((1.0f - this.folder.mTargetScale) * floatValue)) * this.folder.mPreviewScale);
        float left = this.folder.getLeft();
        float top = this.folder.getTop();
        // Folders in container -102 or -103 start centred on the screen, and others start over the
        // centre of their icon rect; the offset is multiplied by (1 - v), so it is zero at v 1.
        if (this.folder.mFolderInfo.container == -102 || this.folder.mFolderInfo.container == -103) {
            this.folder.setTranslationX((((ResConfig.getScreenWidth() / 2) - this.folder.mPivotX) - left) * (1.0f - floatValue));
            this.folder.setTranslationY((((ResConfig.getScreenHeight() / 2) - this.folder.mPivotY) - top) * (1.0f - floatValue));
        } else {
            this.folder.setTranslationX(((this.folder.mFolderIconRect.centerX() - this.folder.mPivotX) - left) * (1.0f - floatValue));
            this.folder.setTranslationY((1.0f - floatValue) * ((this.folder.mFolderIconRect.centerY() - this.folder.mPivotY) - top));
        }
        if (this.folder.mIsClosed) {
        }
    }
}
