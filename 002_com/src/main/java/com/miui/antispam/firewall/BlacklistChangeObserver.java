/*
 * Reloads the blacklist fragment's list on every content change by restarting its loader with id 0
 * and the fragment as callbacks.
 */
package com.miui.antispam.firewall;

import android.database.ContentObserver;
import android.os.Handler;

class BlacklistChangeObserver extends ContentObserver {
    final BlackListFragment fragment;

    BlacklistChangeObserver(BlackListFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    public void onChange(boolean flag) {
        // The loader manager throws IllegalStateException when the fragment is not attached; the
        // change is then only logged.
        try {
            fragment.getLoaderManager().restartLoader(0, null, fragment);
        } catch (IllegalStateException illegalstateexception) {
            illegalstateexception.printStackTrace();
            return;
        }
    }
}
