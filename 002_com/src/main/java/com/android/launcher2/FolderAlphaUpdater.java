/*
 * Copies each frame's Integer animated value into the alpha of the folder's content background,
 * and skips frames while that background is null.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class FolderAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Folder folder;

    FolderAlphaUpdater(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.folder.mContentBackground != null) {
            this.folder.mContentBackground.setAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
