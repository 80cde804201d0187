/*
 * Forwards a click on the row view to the owning preference's contactListener, passing along that
 * preference's contactId.
 */
package com.android.mms.ui;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final PrivateContactPreference owner;

    ItemClickListener2(PrivateContactPreference privateContactPreference) {
        this.owner = privateContactPreference;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing.
        if (this.owner.contactListener != null) {
            this.owner.contactListener.onClick(this.owner.contactId);
        }
    }
}
