package com.android.thememanager.view;

/**
 * Moves the pages of a WallpaperView by a distance in steps on the view's frames, telling its
 * listener of the start, each step and the end; at the end the pages are laid out again.
 */
class FlingAnimator implements Runnable {
    private static final int STEPS = 8;
    private static final int FRAME_MS = 16;
    private final WallpaperView view;
    private int remaining;
    private int steps;

    FlingAnimator(WallpaperView view) {
        this.view = view;
    }

    void start(int distance) {
        this.remaining = distance;
        this.steps = STEPS;
        if (this.view.listener != null) {
            this.view.listener.onWallpaperStart();
        }
        this.view.post(this);
    }

    @Override
    public void run() {
        int step = this.remaining / this.steps;
        this.view.shiftBy(step);
        this.remaining -= step;
        this.steps--;
        if (this.view.listener != null) {
            this.view.listener.onWallpaperScroll();
        }
        if (this.steps > 0) {
            this.view.postDelayed(this, FRAME_MS);
        } else {
            if (this.view.listener != null) {
                this.view.listener.onWallpaperEnd();
            }
            this.view.resetPages();
            this.view.invalidate();
        }
    }
}
