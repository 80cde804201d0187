/*
 * The install button handler for the hosting fragment. When the app's signature does not match, it
 * first shows a confirmation dialog; otherwise it installs right away through InstallHelper.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.miui.selterix.R;

class SignatureCheckClickListener implements View.OnClickListener {
    final LocationLoadFragment host;

    SignatureCheckClickListener(LocationLoadFragment locationLoadFragment) {
        host = locationLoadFragment;
    }

    @Override
    public void onClick(View view) {
        if (host.appInfo.isSignatureMismatch()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
            // The negative button has no listener, so it only closes the dialog; the positive
            // button hands off to DialogOkListener.
            builder.setTitle(host.getContext().getString(R.string.market_signature_inconsistent_apps)).setMessage(host.getContext().getString(R.string.market_signature_inconsistent_message)).setNegativeButton(host.getContext().getString(17039360), null).setPositiveButton(host.getContext().getString(17039370), new DialogOkListener(this));
            builder.show();
            return;
        }
        InstallHelper.installApp(host.appInfo, host.refInfo, (Activity) host.getContext());
    }
}
