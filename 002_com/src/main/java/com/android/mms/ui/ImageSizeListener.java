/*
 * Callback that recomputes the presenter's scale when a view's size changes. It compares the new
 * width and height with the attachment layout's size and stores one common factor for both axes.
 */
package com.android.mms.ui;

import com.android.mms.model.AttachmentList;
import com.android.mms.model.SizeModel;

class ImageSizeListener implements DimensionCallback {
    final SlideshowPresenter presenter;

    ImageSizeListener(SlideshowPresenter slideshowPresenter) {
        this.presenter = slideshowPresenter;
    }

    @Override
    public void onSizeChanged(int i, int i2) {
        // Assumes the presenter's attachments are an AttachmentList; the ratios compare against
        // its layout width and height.
        SizeModel size = ((AttachmentList) this.presenter.attachments).getSize();
        this.presenter.widthScale = this.presenter.computeWidthRatio(i, size.getWidth());
        this.presenter.heightScale = this.presenter.computeHeightRatio(i2, size.getHeight());
        // Both axes use the larger of the two scales
        float f = this.presenter.widthScale > this.presenter.heightScale ? this.presenter.widthScale : this.presenter.heightScale;
        // Example: a width ratio of 0.5 and a height ratio of 0.8 leave both scales at 0.8.
        this.presenter.heightScale = f;
        this.presenter.widthScale = f;
    }
}
