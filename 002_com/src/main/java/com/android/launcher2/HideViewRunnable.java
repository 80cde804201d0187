/*
 * Runnable that sets the target view to INVISIBLE when it runs, so the view keeps its layout
 * space.
 */
package com.android.launcher2;

import android.view.View;

class HideViewRunnable implements Runnable {
    final HotSeats hotSeats;
    final View targetView;

    HideViewRunnable(HotSeats hotSeats, View targetView) {
        this.hotSeats = hotSeats;
        this.targetView = targetView;
    }

    public void run() {
        targetView.setVisibility(View.INVISIBLE);
    }
}
