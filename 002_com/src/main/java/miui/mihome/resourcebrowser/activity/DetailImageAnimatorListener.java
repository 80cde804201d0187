/*
 * Drives a cover image over the detail screen's preview pager during an animation: at the start it
 * shows the current preview's cached bitmap and the chrome, and at the end it hides the cover and
 * refocuses the previews.
 */
package miui.mihome.resourcebrowser.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class DetailImageAnimatorListener extends AnimatorListenerAdapter {

    final ResourceDetailActivity activity;

    /**
     * Decided once in onAnimationStart and reused in onAnimationEnd, so the end step only undoes a
     * start that ran.
     */
    boolean skipAnimation = false;

    DetailImageAnimatorListener(ResourceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        int position = activity.previewScreenView.getCurrentScreenIndex();
        // Skips on an out-of-range index, a null entry or a failed consistency check.
        skipAnimation = (position < 0 || position >= activity.previewEntries.size() || activity.previewEntries
                .get(position) == null) || !activity.checkPreviewConsistency();
        if (!skipAnimation) {
            PathEntry entry = activity.previewEntries.get(position);
            String path = entry.getLocalPath();
            Bitmap bmp = activity.bitmapLoader.getCachedBitmap(path);
            activity.coverView.setImageBitmap(bmp);
            activity.coverView.setVisibility(View.VISIBLE);

            activity.showChrome();
        }
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!skipAnimation) {
            activity.coverView.setVisibility(View.GONE);
            activity.focusPreviews();
        }
        super.onAnimationEnd(animation);
    }

}
