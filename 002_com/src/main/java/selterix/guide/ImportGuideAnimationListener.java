/*
 * Advances the import guide from one data kind to the next each time the progress bar finishes
 * animating to 100, because ImportGuideView passes this listener only with that animation. The
 * switch on importModel steps 0 to 1 to 2 to 3. Each step sets new titles, resets the bar, starts
 * the next import, and then reports 0 if the import started or 100 if it did not. A report of 100
 * runs this listener again, so a skipped import moves straight on. At stage 3 the launch is
 * finished and the view stops listening.
 */
package selterix.guide;

import com.miui.selterix.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.miui.sync.calllog.CalllogSyncService;
import com.miui.sync.contacts.OriginContactsSyncService;
import com.xiaomi.mms.utils.ImportMmsSmsService;

class ImportGuideAnimationListener extends AnimatorListenerAdapter {
    final ImportGuideView guideView;

    ImportGuideAnimationListener(ImportGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.guideView.progress == 100) {
            boolean created = false;
            switch (this.guideView.importModel) {
                case 0:
                    this.guideView.importModel = 1;
                    this.guideView.titleText.setText(R.string.intent_calllogs);
                    this.guideView.subtitleText.setText(R.string.import_carrier_network);
                    this.guideView.progressBar.setProgress(0);
                    // Resetting to -1 lets the following updateProgress(0) pass the check that the
                    // new value is larger; left at 100, every later value would be ignored.
                    this.guideView.progress = -1;
                    if (OriginContactsSyncService.startSyncImport(this.guideView.getContext())) {
                        created = true;
                    }
                    if (created) {
                        this.guideView.updateProgress(0);
                        break;
                    }
                    this.guideView.updateProgress(100);
                    break;
                case 1:
                    this.guideView.importModel = 2;
                    this.guideView.titleText.setText(R.string.intent_sms);
                    this.guideView.subtitleText.setText(R.string.import_data_networ);
                    this.guideView.progressBar.setProgress(0);
                    this.guideView.progress = -1;
                    if (CalllogSyncService.startImport(this.guideView.getContext())) {
                        created = true;
                    }
                    if (created) {
                        this.guideView.updateProgress(0);
                        break;
                    }
                    this.guideView.updateProgress(100);
                    break;
                case 2:
                    this.guideView.importModel = 3;
                    this.guideView.titleText.setText(R.string.intent_wallpaper);
                    this.guideView.subtitleText.setVisibility(4);
                    this.guideView.progressBar.setProgress(0);
                    this.guideView.progress = -1;
                    if (ImportMmsSmsService.startImport(this.guideView.getContext())) {
                        created = true;
                    }
                    if (created) {
                        this.guideView.updateProgress(0);
                        break;
                    }
                    this.guideView.updateProgress(100);
                    break;
                // Reached after the last import reports 100. launched is already true if the early
                // estimate in updateProgress called finishLaunch, so the launch is finished only
                // once.
                case 3:
                    if (!this.guideView.launched) {
                        this.guideView.mMainActivity.finishLaunch();
                    }
                    this.guideView.unregister();
                    break;
            }
        }
    }
}
