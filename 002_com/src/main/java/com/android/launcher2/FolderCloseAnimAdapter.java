/*
 * Calls the folder's finishAnimation(true) when the animation ends, and routes a cancellation
 * through the same path, so the finish step runs either way.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FolderCloseAnimAdapter extends AnimatorListenerAdapter {
    final Folder folder;

    FolderCloseAnimAdapter(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.folder.finishAnimation(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        onAnimationEnd(animator);
    }
}
