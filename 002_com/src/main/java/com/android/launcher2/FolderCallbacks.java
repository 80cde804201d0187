package com.android.launcher2;

import android.graphics.Rect;

/**
 * Hooks for a folder's open, show, hide, close and dismiss steps, its title, visibility and
 * preview.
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

    void onOpen();

    /** closed: the folder has closed; changeIcon: the preview must be redrawn. */
    void updateIcon(boolean closed, boolean changeIcon);

    /** The bounds of the icon on the screen. */
    void getIconRect(Rect outRect);

    /** How many of the first items the icon shows. */
    int getPreviewItemCount();

    void onItemsChanged();
}
