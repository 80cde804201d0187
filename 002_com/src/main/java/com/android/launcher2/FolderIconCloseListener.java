package com.android.launcher2;

import android.animation.ValueAnimator;

class FolderIconCloseListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final FolderIcon folderIcon;

    FolderIconCloseListener(FolderIcon foldericon)
    {
        folderIcon = foldericon;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // Scales only the cover view, evenly on both axes; values must be Float.
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        folderIcon.coverView.setScaleX(f);
        folderIcon.coverView.setScaleY(f);
    }
}
