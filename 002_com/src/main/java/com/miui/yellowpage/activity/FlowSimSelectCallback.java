/*
 * When a SIM is picked, adds the SIM index and the activity's source to the shared bundle. It then
 * shows the FlowOfPackageFragment with that bundle under a resource title. Cancelling the picker
 * finishes the activity instead.
 */
package com.miui.yellowpage.activity;

import android.os.Bundle;

import com.miui.yellowpage.utils.DialogCallback;

class FlowSimSelectCallback implements DialogCallback {
    final FlowOfPackageActivity activity;
    final Bundle bundle;

    FlowSimSelectCallback(FlowOfPackageActivity flowOfPackageActivity, Bundle bundle) {
        this.activity = flowOfPackageActivity;
        this.bundle = bundle;
    }

    @Override
    public void onSimSelected(int simIndex) {
        this.bundle.putInt("sim_index", simIndex);
        this.bundle.putString("source", this.activity.mSource);
        this.activity.showFragment("FlowOfPackageFragment", this.activity.getString(2131495322), this.bundle, false);
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
