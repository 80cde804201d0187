/*
 * HandlerThread that looks up a name and tag for each queued holder's number and stores them in
 * NumberNameCache's static maps. It then posts the holder to the owner's mHandler unless the owner
 * is paused. requestQuery must not run before start(), because the handler is built from
 * getLooper() on first use.
 */
package com.miui.antispam.firewall;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

class TelocationQueryThread extends HandlerThread implements Handler.Callback {
    private Handler handler;
    final NumberNameCache owner;

    public TelocationQueryThread(NumberNameCache owner) {
        super("TelocationLoader");
        this.owner = owner;
    }

    public void requestQuery(CallItemHolder holder) {
        if (handler == null)
            handler = new Handler(getLooper(), this);
        handler.obtainMessage(0, holder).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        CallItemHolder holder = (CallItemHolder) msg.obj;
        // The number is first marked false, then set to true if a name or tag is found; with
        // neither, it stays false.
        NumberNameCache.blockedNumbers.put(holder.number, false);
        Pair<String, String> pair = BlacklistHelper.lookupNameAndTag(
                owner.mContext, holder.number);
        holder.name = (String) pair.first;
        holder.tag = (String) pair.second;

        if (!TextUtils.isEmpty(holder.name)) {
            NumberNameCache.names.put(holder.number, holder.name);
            NumberNameCache.blockedNumbers.put(holder.number, true);
        }
        if (!TextUtils.isEmpty(holder.tag)) {
            // The tag is stored with a " | " prefix so it can be appended directly after a name.
            holder.tag = " | " + holder.tag;
            NumberNameCache.extraNames.put(holder.number, holder.tag);
            NumberNameCache.blockedNumbers.put(holder.number, true);
        }

        // While paused, results still fill the caches, but the holder is not posted back.
        if (!owner.paused)
            owner.mHandler.obtainMessage(0, holder).sendToTarget();
        return true;
    }
}
