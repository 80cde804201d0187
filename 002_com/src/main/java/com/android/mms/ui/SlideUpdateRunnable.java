/*
 * Deferred task that renders one slide model into a compose view through the presenter.
 */
package com.android.mms.ui;

import com.android.mms.model.ModelObservable;
import com.android.mms.model.SlideModel;

class SlideUpdateRunnable implements Runnable {
    final ComposeView view;
    final ModelObservable model;
    final SlideshowPresenter presenter;

    SlideUpdateRunnable(SlideshowPresenter slideshowPresenter, ComposeView composeView, ModelObservable modelObservable) {
        this.presenter = slideshowPresenter;
        this.view = composeView;
        this.model = modelObservable;
    }

    @Override
    public void run() {
        // The model must be a SlideModel, or the cast throws; unlike the DRM tasks, nothing here
        // catches it.
        this.presenter.renderSlide(this.view, (SlideModel) this.model);
    }
}
