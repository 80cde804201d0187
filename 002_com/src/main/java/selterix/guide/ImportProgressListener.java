/*
 * When the progress animation finishes at 100, moves the owning ImportGuideView to its next import
 * step and starts that step's import. The steps run in a fixed order: contacts from step 0, call
 * log from step 1, messages from step 2, and at step 3 the guide finishes. Each step swaps the
 * title text, resets the bar and progress, and reports 0 if the service's start call returns true
 * or 100 at once if it returns false. All state lives on the owner: progress, importModel, the
 * text views, the bar and the launched flag.
 */
package selterix.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.miui.sync.calllog.CalllogSyncService;
import com.miui.sync.contacts.OriginContactsSyncService;
import com.xiaomi.mms.utils.ImportMmsSmsService;

class ImportProgressListener extends AnimatorListenerAdapter
{
    final ImportGuideView owner;

    ImportProgressListener(final ImportGuideView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Animation ends that leave progress below 100 are ignored, so a step only advances once
        // its progress is complete.
        if (this.owner.progress == 100) {
            switch (this.owner.importModel) {
                case 0:
                    this.owner.importModel = 1;
                    this.owner.titleText.setText(2131493301);
                    this.owner.subtitleText.setText(2131493305);
                    this.owner.progressBar.setProgress(0);
                    this.owner.progress = -1;
                    // A false result means no import was started, so 100 is reported straight away
                    // instead of 0 and the step is not left waiting.
                    if (OriginContactsSyncService.startSyncImport(this.owner.getContext())) {
                        this.owner.updateProgress(0);
                        break;
                    }
                    this.owner.updateProgress(100);
                    break;
                case 1:
                    this.owner.importModel = 2;
                    this.owner.titleText.setText(2131493302);
                    this.owner.subtitleText.setText(2131493306);
                    this.owner.progressBar.setProgress(0);
                    this.owner.progress = -1;
                    if (CalllogSyncService.startImport(this.owner.getContext())) {
                        this.owner.updateProgress(0);
                        break;
                    }
                    this.owner.updateProgress(100);
                    break;
                case 2:
                    this.owner.importModel = 3;
                    this.owner.titleText.setText(2131493303);
                    // The messages step changes only the title and hides the subtitle rather than
                    // setting new subtitle text.
                    this.owner.subtitleText.setVisibility(4);
                    this.owner.progressBar.setProgress(0);
                    this.owner.progress = -1;
                    if (ImportMmsSmsService.startImport(this.owner.getContext())) {
                        this.owner.updateProgress(0);
                        break;
                    }
                    this.owner.updateProgress(100);
                    break;
                case 3:
                    // finishLaunch is skipped if the owner has already launched, but unregister
                    // runs on every pass through step 3.
                    if (!this.owner.launched) {
                        this.owner.mMainActivity.finishLaunch();
                    }
                    this.owner.unregister();
                    break;
                // Any other importModel value leaves the view unchanged.
                default:
                    break;
            }
        }
    }
}
