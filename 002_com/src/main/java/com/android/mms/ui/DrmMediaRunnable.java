/*
 * Deferred task that renders a video model into a compose view through the presenter. Any failure
 * is logged and shown to the user as a lack of DRM rights.
 */
package com.android.mms.ui;

import android.util.Log;
import android.widget.Toast;

import com.android.mms.model.ModelObservable;
import com.android.mms.model.VideoModel;
import com.miui.selterix.R;

class DrmMediaRunnable implements Runnable {
    final ComposeView view;
    final boolean dataChanged;
    final ModelObservable model;
    final SlideshowPresenter presenter;

    DrmMediaRunnable(SlideshowPresenter slideshowPresenter, ComposeView composeView, ModelObservable modelObservable, boolean z) {
        this.presenter = slideshowPresenter;
        this.view = composeView;
        this.model = modelObservable;
        this.dataChanged = z;
    }

    @Override
    public void run() {
        try {
            // The model must be a VideoModel; any other type throws ClassCastException, which the
            // catch below turns into the same DRM toast.
            this.presenter.renderVideo(this.view, (VideoModel) this.model, this.dataChanged);
        } catch (Exception e) {
            Log.e("SlideshowPresenter", e.getMessage(), e);
            // The toast uses the presenter's context and Toast.LENGTH_SHORT (0).
            Toast.makeText(this.presenter.mContext, this.presenter.mContext.getString(R.string.insufficient_drm_rights), 0).show();
        }
    }
}
