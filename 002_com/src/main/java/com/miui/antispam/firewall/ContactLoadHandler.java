/*
 * Handler that applies a finished lookup on its thread: it writes the entry's name and tag into
 * their views when both are present, returns the entry to the pool, then asks the loader to
 * continue.
 */
package com.miui.antispam.firewall;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ContactLoadHandler extends Handler {
    final NumberNameLoader loader;

    ContactLoadHandler(NumberNameLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message message) {
        // Holding mPendingRequests keeps this step from interleaving with other code that locks
        // the same object.
        synchronized (loader.mPendingRequests) {
            ContactEntry entry = (ContactEntry) message.obj;
            if (entry.nameView != null && !TextUtils.isEmpty(entry.name)) {
                entry.nameView.setText(entry.name);
            }
            if (entry.acc != null && !TextUtils.isEmpty(entry.tag)) {
                entry.acc.setText(entry.tag);
            }
            loader.mHolderPool.release(entry);
        }
        // Runs after the lock is released, so the next request is not started while the lock is
        // held.
        loader.requestLoading();
    }
}
