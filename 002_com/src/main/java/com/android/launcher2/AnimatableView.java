/*
 * Describes a view-like item on the launcher that can be hit-tested, moved by translation,
 * animated and queried for its bounds and state, that carries an OnViewClickListener as its item
 * info, and whose drag and edit modes can be switched on and off.
 */
package com.android.launcher2;

import android.view.ViewPropertyAnimator;

public interface AnimatableView {
    ViewPropertyAnimator animate();
    
    boolean containsPoint(final int p0, final int p1, final int p2, final int p3);
    
    int getBottom();
    
    OnViewClickListener getItemInfo();
    
    int getLeft();
    
    int getRight();
    
    int getTop();
    
    float getTranslationX();
    
    float getTranslationY();
    
    int getVisibility();
    
    boolean isAnimating();
    
    boolean isPressed();
    
    void setDragEnabled(final boolean p0);
    
    void setEditable(final boolean p0);

    /** The counterpart of setEditable. */
    boolean isEditable();
    
    void setItemInfo(final OnViewClickListener p0);
    
    void setTranslationX(final float p0);
    
    void setTranslationY(final float p0);
}
