/*
 * Task that moves the slideshow presenter one step forward when run.
 */
package com.android.mms.ui;

class ForwardRunnable implements Runnable {
    final SlideshowPresenter presenter;

    ForwardRunnable(SlideshowPresenter slideshowPresenter) {
        this.presenter = slideshowPresenter;
    }

    @Override
    public void run() {
        this.presenter.goForward();
    }
}
