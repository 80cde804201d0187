/*
 * Opens the package list fragment in FlowOfPackageActivity for the slot the user picked, or closes
 * the activity on cancel.
 */
package com.miui.yellowpage.activity;

import android.os.Bundle;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.DownloadListener;

class FlowPackageSimCallback implements DownloadListener {
    final FlowOfPackageActivity activity;
    final Bundle bundle;

    FlowPackageSimCallback(FlowOfPackageActivity activity,Bundle bundle){
    	  this.activity = activity;
    	  this.bundle = bundle;
    }

	@Override
	public void onProgress(int slot) {
		// The slot and the activity's source are written into the shared bundle in place before
		// showFragment is called, so they go along with that bundle.
		bundle.putInt("sim_index", slot);
        bundle.putString("source", activity.mSource);
        activity.showFragment("FlowOfPackageFragment", activity.getString(R.string.packages_title), bundle, false);
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
