package com.android.launcher2;

import android.graphics.Rect;

/**
 * Hooks for a folder's show, hide, close and dismiss steps, its title and visibility.
 */
public interface FolderCallbacks
{
    int getCount();
    
    float getDistance(final Rect p0);
    
    void onClose();
    
    void onDismiss();
    
    void onHideComplete();
    
    void onShow();
    
    void setTitle(final CharSequence p0);
    
    void setVisibilityState(final boolean p0, final boolean p1);
}
