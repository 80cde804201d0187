/*
 * Restarts the owning fragment's loader whenever the observed content changes, using queryTarget
 * as the loader id and the fragment as the callbacks.
 */
package com.miui.antispam.firewall;

import android.database.ContentObserver;
import android.os.Handler;

class LoaderContentObserver extends ContentObserver {

    final FirewallLogFragment owner;

    LoaderContentObserver(FirewallLogFragment owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfUpdate) {
        // An IllegalStateException from the loader calls is printed and swallowed, so a change
        // arriving while the fragment cannot restart its loader does not crash.
        try {
            this.owner.getLoaderManager().restartLoader(this.owner.queryTarget, null, this.owner);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
