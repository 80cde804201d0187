/*
 * Receives a dropped view's content and dragging on and off updates.
 */
package com.android.launcher2;

import android.view.View;

public interface DropTargetCallback
{
    void onContentReady(final View p0);
    
    void setDragging(final boolean p0);
}
