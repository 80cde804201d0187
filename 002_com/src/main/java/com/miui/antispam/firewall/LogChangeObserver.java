/*
 * Content observer that restarts the fragment's loader 0 whenever the watched data changes, so the
 * list reloads. An IllegalStateException from the loader manager is caught and printed rather than
 * thrown.
 */
package com.miui.antispam.firewall;

import android.database.ContentObserver;
import android.os.Handler;

class LogChangeObserver extends ContentObserver {
    final AntiSpamFragment fragment;

    LogChangeObserver(AntiSpamFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean b) {
        try {
            fragment.getLoaderManager().restartLoader(0, null, fragment);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
