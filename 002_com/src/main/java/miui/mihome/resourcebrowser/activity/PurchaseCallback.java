/*
 * Forwards purchase outcomes to an online resource list fragment and toggles its progress bar:
 * cancel sets it visible, an error hides it and shows the error code and message, and a result
 * hides it and starts the pack download.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import miui.mihome.resourcebrowser.controller.online.PurchaseManager;
import miui.mihome.resourcebrowser.controller.online.PurchaseManager$PurchaseStep;

class PurchaseCallback implements miui.mihome.resourcebrowser.controller.online.PurchaseCallback {
	final OnlineResourceListFragment owner;

	PurchaseCallback(OnlineResourceListFragment onlineresourcelistfragment) {
		super();
		owner = onlineresourcelistfragment;
	}

	public void onPurchaseCancel() {
		owner.setProgressBarVisibility(true);
	}

	public void onPurchaseError(int i, String s) {
		owner.setProgressBarVisibility(false);
		PurchaseManager.showPurchaseError(owner.mActivity, i, s);
	}

	@Override
	public void onPurchaseResult(Bundle bundle) {
		owner.setProgressBarVisibility(false);
		owner.downloadPack();
	}

	/**
	 * Intermediate purchase steps are ignored.
	 */
	public void onPurchaseStep(PurchaseManager$PurchaseStep paramPurchaseStep,
			String paramString) {
	}
}
