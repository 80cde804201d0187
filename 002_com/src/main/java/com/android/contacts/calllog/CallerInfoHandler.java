/*
 * Applies a finished caller-info lookup on the handler's thread. Under the index's lock it shows
 * the holder's location in the holder's label view and returns the holder to the pool, then asks
 * the index to start its next request.
 */
package com.android.contacts.calllog;

import android.os.Handler;
import android.os.Message;

class CallerInfoHandler extends Handler {
    final ContactIndex owner;

    CallerInfoHandler(ContactIndex contactIndex) {
        owner = contactIndex;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (owner.lock) {
            CallLogViewHolder holder = (CallLogViewHolder) msg.obj;
            holder.labelView.setText(holder.location);
            owner.holderPool.release(holder);
        }

        // Called outside the lock, after the holder is back in the pool.
        owner.processNextRequest();
    }
}
