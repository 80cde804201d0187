package com.android.launcher2;

class IndicatorHideRunnable implements Runnable {
    final DragAcrossScreenIndicator indicator;

    IndicatorHideRunnable(DragAcrossScreenIndicator indicator) {
        this.indicator = indicator;
    }

    public void run() {
        // Clears the background only if the indicator is still INVISIBLE (4) when run.
        if (4 == this.indicator.getVisibility()) {
            this.indicator.setBackgroundDrawable(null);
        }
    }
}
