/*
 * Forwards each progress-change callback from the widget to the handler's updateProgress method.
 */
package com.android.launcher2.gadget;

class ProgressUpdateListener implements miui.mihome.widget.ProgressListener {
    final ActionHandler host;

    ProgressUpdateListener(ActionHandler handler) {
        host = handler;
    }

    public void onProgressChanged() {
        host.updateProgress();
    }
}
