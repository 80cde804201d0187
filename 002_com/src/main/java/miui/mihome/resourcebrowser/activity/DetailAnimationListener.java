package miui.mihome.resourcebrowser.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;

import miui.mihome.resourcebrowser.model.PathEntry;

class DetailAnimationListener extends AnimatorListenerAdapter {
    final ResourceDetailActivity activity;
    DetailAnimationListener(ResourceDetailActivity resourceDetailActivity) {
        this.activity = resourceDetailActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        String mCurrentThumbPath = ((PathEntry) activity.previewEntries.get(activity.previewScreen.getCurrentScreenIndex())).getLocalPath();
        Bitmap mAnimationImage = activity.imageCache.getBitmap(mCurrentThumbPath);
        activity.animationImageView.setImageBitmap(mAnimationImage);
        activity.animationImageView.setVisibility(0);
        activity.onPreviewAnimationStart();
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.animationImageView.setVisibility(8);
        activity.onPreviewAnimationEnd();
        super.onAnimationEnd(animator);
    }
}
