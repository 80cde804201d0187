/*
 * When the fade ends, toggles the folder's editing state without animation and sets the title,
 * rename field and confirm button back to alpha 1.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FolderFadeEndAdapter extends AnimatorListenerAdapter {
    final Folder folder;

    FolderFadeEndAdapter(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.folder.setEditing(!this.folder.mEditing, false);
        this.folder.mTitle.setAlpha(1.0f);
        this.folder.mRenameEdit.setAlpha(1.0f);
        this.folder.mConfirmButton.setAlpha(1.0f);
    }
}
