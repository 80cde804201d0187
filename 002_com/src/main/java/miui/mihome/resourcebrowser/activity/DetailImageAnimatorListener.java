package miui.mihome.resourcebrowser.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

/**
 * Shows the current thumbnail as a snap image for the length of the animation.
 */
class DetailImageAnimatorListener extends AnimatorListenerAdapter {

    final ResourceDetailActivity activity;

    boolean skipAnimation = false;

    DetailImageAnimatorListener(ResourceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        int position = activity.screenPager.getCurrentScreenIndex();
        // Skips when the pager index is out of range, the entry is null, or the snap can't
        // animate. The flag is kept so onAnimationEnd undoes only what start did.
        skipAnimation = (position < 0 || position >= activity.pathEntries.size() || activity.pathEntries
                .get(position) == null) || !activity.canAnimateSnap();
        if (!skipAnimation) {
            PathEntry entry = activity.pathEntries.get(position);
            String path = entry.getLocalPath();
            Bitmap bmp = activity.thumbnailCache.getBitmap(path);
            activity.snapImageView.setImageBitmap(bmp);
            activity.snapImageView.setVisibility(View.VISIBLE);

            activity.showSnapView();
        }
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Undoes the snap view only if onAnimationStart showed it.
        if (!skipAnimation) {
            activity.snapImageView.setVisibility(View.GONE);
            activity.hideSnapView();
        }
        super.onAnimationEnd(animation);
    }

}
