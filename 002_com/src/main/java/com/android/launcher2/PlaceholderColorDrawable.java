/*
 * A color drawable tied to a WidgetListAdapter whose draw is empty, so nothing appears whatever
 * color it holds.
 */
package com.android.launcher2;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

class PlaceholderColorDrawable extends ColorDrawable
{
    final WidgetListAdapter mOwner;
    
    PlaceholderColorDrawable(final WidgetListAdapter mOwner, final int color) {
        super(color);
        this.mOwner = mOwner;
    }
    
    public void draw(final Canvas canvas) {
    }
}
