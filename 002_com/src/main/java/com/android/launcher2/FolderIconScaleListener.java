package com.android.launcher2;

import android.animation.ValueAnimator;

class FolderIconScaleListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final FolderIcon folderIcon;

    FolderIconScaleListener(FolderIcon folderIcon1)
    {
        folderIcon = folderIcon1;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // The animator must produce Float values, as from ofFloat. Icon and preview background
        // scale together so they stay aligned.
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        folderIcon.mIcon.setScaleX(f);
        folderIcon.mIcon.setScaleY(f);
        folderIcon.previewBackground.setScaleX(f);
        folderIcon.previewBackground.setScaleY(f);
    }
}
