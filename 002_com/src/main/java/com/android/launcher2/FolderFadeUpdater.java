/*
 * Cross-fades the folder's title against its rename field and confirm button, and dims the
 * content; while editing, the value is inverted so the fade runs the other way.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class FolderFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Folder folder;

    FolderFadeUpdater(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (this.folder.mEditing) {
            floatValue = 1.0f - floatValue;
        }
        this.folder.mTitle.setAlpha(1.0f - floatValue);
        this.folder.mRenameEdit.setAlpha(floatValue);
        this.folder.mConfirmButton.setAlpha(floatValue);
        // The content alpha is 1 - 0.7v, so value 1 leaves it at 0.3 and value 0 at 1.
        this.folder.mContent.setAlpha(0.3f * floatValue + 1.0f - floatValue);
    }
}
