/*
 * Handles the trial dialog's purchase button by logging the click, confirming the trial's end on
 * the owning fragment's activity, setting that activity's trial flag and closing the activity.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

import miui.mihome.resourcebrowser.util.AnalyticsUtils;

class EndTrialPurchaseListener implements DialogInterface.OnClickListener {
    final ResourceTrialDialogFragment owner;

    EndTrialPurchaseListener(ResourceTrialDialogFragment resourceTrialDialogFragment) {
        this.owner = resourceTrialDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtils.trackItemClick(this.owner.activity, "purchase_end_trial");
        // The confirmation runs before finish(), while the activity is still open.
        this.owner.activity.finishTrialAsConfirmed();
        this.owner.activity.trialActive = true;
        this.owner.activity.finish();
    }
}
