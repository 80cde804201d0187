/*
 * When the dialog's button is pressed, installs the host fragment's app with the host's reference
 * info and context.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final SignatureCheckClickListener owner;

    DialogOkListener(SignatureCheckClickListener owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The host must be a LocationLoadFragment and its context an Activity, or these casts
        // throw.
        InstallHelper.installApp(((LocationLoadFragment) owner.host).appInfo, owner.host.refInfo, (Activity) owner.host.getContext());
    }
}
