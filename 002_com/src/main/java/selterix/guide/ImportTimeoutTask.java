/*
 * Posted by ImportProgressReceiver 30 seconds after the last accepted report; it forces the
 * current stage to 100, so the guide moves on instead of waiting.
 */
package selterix.guide;

import android.util.Log;

class ImportTimeoutTask implements Runnable {
    final ImportGuideView guideView;

    ImportTimeoutTask(ImportGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        Log.w("ImportGuideView", "Import Timeout, mCurrentImportModel is " + this.guideView.importModel);
        this.guideView.updateProgress(100);
    }
}
