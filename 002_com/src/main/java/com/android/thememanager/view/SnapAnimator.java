package com.android.thememanager.view;

/**
 * Flips a WallpaperView between its full and its centred (thumbnail) form: the page's top and
 * bottom move by the offset in equal steps, then the view takes the other form.
 */
class SnapAnimator implements Runnable {
    private final WallpaperView view;
    private int remaining;
    private int steps;
    private int delay;

    SnapAnimator(WallpaperView view) {
        this.view = view;
    }

    void animate(int offset, int steps, int delay) {
        this.remaining = offset;
        this.steps = steps;
        this.delay = delay;
        this.view.post(this);
    }

    @Override
    public void run() {
        int step = this.remaining / this.steps;
        this.view.pageRect.top += step;
        this.view.pageRect.bottom -= step;
        this.remaining -= step;
        this.steps--;
        this.view.invalidate();
        if (this.steps > 0) {
            this.view.postDelayed(this, this.delay);
        } else {
            this.view.flipped = !this.view.flipped;
            this.view.resetPages();
            this.view.invalidate();
        }
    }
}
