/*
 * Forwards a view click to the VipCallPreference's listener with that preference's contactId, and
 * does nothing while no listener is set.
 */
package com.miui.antispam.firewall;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {
    final VipCallPreference presenter;

    ButtonClickForwarder(VipCallPreference preference) {
        this.presenter = preference;
    }

    public void onClick(View view) {
        if (presenter.listener != null) {
            presenter.listener.onClick(presenter.contactId);
        }
    }
}
