/*
 * Drives the detail screen's switch to fullscreen around an animation. When the animation starts,
 * the cached bitmap for the preview now on screen is put in the cover view, the cover is shown and
 * the chrome is hidden. When it ends, the cover is hidden again and the activity enters
 * fullscreen. The current screen index of previewScreenView picks the entry in previewEntries, so
 * both must line up.
 */
package miui.mihome.resourcebrowser.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class DetailAnimationListener extends AnimatorListenerAdapter {
    final ResourceDetailActivity activity;
    DetailAnimationListener(ResourceDetailActivity resourceDetailActivity) {
        this.activity = resourceDetailActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        String mCurrentThumbPath = ((PathEntry) activity.previewEntries.get(activity.previewScreenView.getCurrentScreenIndex())).getLocalPath();
        Bitmap mAnimationImage = activity.bitmapLoader.getCachedBitmap(mCurrentThumbPath);
        activity.coverView.setImageBitmap(mAnimationImage);
        activity.coverView.setVisibility(View.VISIBLE);
        activity.hideChrome();
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.coverView.setVisibility(View.GONE);
        activity.enterFullscreen();
        super.onAnimationEnd(animator);
    }
}
