package miui.mihome.resourcebrowser.util;

import android.view.View;

class ResetPreviewListener implements View.OnClickListener {
    final PreviewController controller;

    ResetPreviewListener(PreviewController previewController) {
        this.controller = previewController;
    }

    /**
     * The clicked view is ignored. Every click leaves the full-screen preview.
     */
    public void onClick(View view) {
        this.controller.exitFullScreen();
    }
}
