package com.android.launcher2;

import android.view.View;

/**
 * Called on an item's info by ViewMoveAnimator once the item's view has been moved.
 */
public interface OnViewClickListener {
    void onViewClick(View view);
}
