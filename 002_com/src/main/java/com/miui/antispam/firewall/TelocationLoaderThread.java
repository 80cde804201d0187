/*
 * Looks up a caller name and tag for contact entries on its own background looper and passes the
 * results back. requestLookup queues an entry, and handleMessage fetches the pair from
 * FirewallUtils and records it in NumberNameLoader's shared static caches. The filled entry is
 * then posted to the loader's handler unless the loader is paused. The thread must be started
 * before the first request, because the handler is built from getLooper.
 */
package com.miui.antispam.firewall;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

class TelocationLoaderThread extends HandlerThread implements Handler.Callback {
    private Handler mLoaderThreadHandler;
    final NumberNameLoader telocation;

    public TelocationLoaderThread(NumberNameLoader numberNameLoader) {
        super("TelocationLoader");
        this.telocation = numberNameLoader;
    }

    public void requestLookup(ContactEntry contactEntry) {
        if (this.mLoaderThreadHandler == null) {
            this.mLoaderThreadHandler = new Handler(getLooper(), this);
        }
        this.mLoaderThreadHandler.obtainMessage(0, contactEntry).sendToTarget();
    }

    public boolean handleMessage(Message message) {
        Pair pair;
        ContactEntry contactEntry = (ContactEntry) message.obj;
        // The number is marked checked with false before the lookup, so it stays false when
        // neither name nor tag is found; a non-empty name or tag flips it to true.
        NumberNameLoader.checkedNumbers.put(contactEntry.number, Boolean.valueOf(false));
        pair = FirewallUtils.getNameAndTag(this.telocation.mContext, contactEntry.number);
        contactEntry.name = (String) pair.first;
        contactEntry.tag = (String) pair.second;
        if (!TextUtils.isEmpty(contactEntry.name)) {
            NumberNameLoader.nameCache.put(contactEntry.number, contactEntry.name);
            NumberNameLoader.checkedNumbers.put(contactEntry.number, Boolean.valueOf(true));
        }
        if (!TextUtils.isEmpty(contactEntry.tag)) {
            // A tag such as "Spam" is cached and kept on the entry as " | Spam", ready to follow
            // the name.
            contactEntry.tag = new StringBuilder().append(" | ").append(contactEntry.tag).toString();
            NumberNameLoader.accountCache.put(contactEntry.number, contactEntry.tag);
            NumberNameLoader.checkedNumbers.put(contactEntry.number, Boolean.valueOf(true));
        }
        if (!this.telocation.mPaused) {
            this.telocation.mHandler.obtainMessage(0, contactEntry).sendToTarget();
        }
        return true;
    }
}
