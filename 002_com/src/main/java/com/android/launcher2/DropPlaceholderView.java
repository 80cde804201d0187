package com.android.launcher2;

import android.content.Context;
import android.widget.ImageView;

/**
 * The see-through image that the hotseats put where a dragged item would land: the item's own
 * picture, or the cell background.
 */
public class DropPlaceholderView extends ImageView {
    public DropPlaceholderView(Context context) {
        super(context);
    }

    /** A highlighted placeholder shows its drawable's activated state. */
    public void setHighlighted(boolean highlighted) {
        setActivated(highlighted);
    }
}
