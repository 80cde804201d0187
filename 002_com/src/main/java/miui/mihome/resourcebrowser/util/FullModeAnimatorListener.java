/*
 * Shows a PreviewController's preview image view while the animation into full mode runs. At the
 * start it shows the cached bitmap for the current path entry, or the placeholder if the cache has
 * none. It then makes the view visible, tags it for full mode and tells the controller that full
 * mode has started. At the end it hides the view, drops its image and reports that full mode has
 * ended.
 */
package miui.mihome.resourcebrowser.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;

import miui.mihome.resourcebrowser.model.PathEntry;

class FullModeAnimatorListener extends AnimatorListenerAdapter {
    final PreviewController controller;

    FullModeAnimatorListener(PreviewController previewController) {
        this.controller = previewController;
    }

    public void onAnimationStart(Animator animation) {
        String path = ((PathEntry) this.controller.pathEntries.get(this.controller.getCurrentIndex())).getLocalPath();
        Bitmap bitmap = this.controller.imageCache.getBitmap(path);
        if (bitmap != null) {
            this.controller.previewImageView.setImageBitmap(bitmap);
        } else {
            this.controller.previewImageView.setImageDrawable(this.controller.placeholderDrawable);
        }
        this.controller.previewImageView.setVisibility(0);
        this.controller.mViewMemoHelper.addTag(this.controller.previewImageView, "tag_full_mode");
        this.controller.onFullModeStarted();
        super.onAnimationStart(animation);
    }

    public void onAnimationEnd(Animator animation) {
        this.controller.previewImageView.setVisibility(8);
        // Clearing the drawable releases the bitmap that was shown during the animation.
        this.controller.previewImageView.setImageDrawable(null);
        this.controller.onFullModeEnded();
        this.controller.mViewMemoHelper.removeTag(this.controller.previewImageView, "tag_normal_mode");
        super.onAnimationEnd(animation);
    }
}
