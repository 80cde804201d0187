/*
 * Switches the preview to the screen whose index is the clicked view's tag, so that tag must be an
 * Integer.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ThumbnailSelectListener implements View.OnClickListener {
    final PreviewController controller;

    ThumbnailSelectListener(PreviewController previewController) {
        this.controller = previewController;
    }

    public void onClick(View view) {
        this.controller.setCurrentScreen((Integer) view.getTag());
    }
}
