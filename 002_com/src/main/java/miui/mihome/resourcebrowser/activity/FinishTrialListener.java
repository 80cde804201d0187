/*
 * Handles the dialog button that ends a trial without buying. It logs the click as "finish_trial"
 * and calls restore() on the owning activity before setting the flag and finishing.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

import miui.mihome.resourcebrowser.util.AnalyticsUtils;

class FinishTrialListener implements DialogInterface.OnClickListener {
    final ResourceTrialDialogFragment owner;

    FinishTrialListener(ResourceTrialDialogFragment resourceTrialDialogFragment) {
        this.owner = resourceTrialDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtils.trackItemClick(this.owner.activity, "finish_trial");
        this.owner.activity.restore();
        // This is set to true, as in the purchase handler, so both buttons leave the flag in the
        // same state.
        this.owner.activity.trialActive = true;
        this.owner.activity.finish();
    }
}
