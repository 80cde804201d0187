package com.android.launcher2;

import android.view.View;

class IndicatorHideRunnable implements Runnable {
    final DragAcrossScreenIndicator indicator;

    IndicatorHideRunnable(DragAcrossScreenIndicator indicator) {
        this.indicator = indicator;
    }

    public void run() {
        // Clears the background only if the indicator is still INVISIBLE when run.
        if (View.INVISIBLE == this.indicator.getVisibility()) {
            this.indicator.setBackgroundDrawable(null);
        }
    }
}
