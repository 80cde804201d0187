/*
 * Forwards every content change it observes to the owning dialog listener's onContentChanged, with
 * callbacks delivered through the Handler given at construction.
 */
package com.miui.antispam.firewall;

import android.database.ContentObserver;
import android.os.Handler;

class ContactChangeObserver extends ContentObserver {
    final ConfirmDialogListener owner;

    ContactChangeObserver(ConfirmDialogListener confirmDialogListener, Handler handler) {
        super(handler);
        this.owner = confirmDialogListener;
    }

    public void onChange(boolean z) {
        this.owner.onContentChanged();
    }
}
