/*
 * Handles requests on the looper passed in, keeping recipient cache lookups off the posting
 * thread, and answers by posting to the activity's mHandler or statusHandler. Lookup requests
 * carry the number in obj and are answered with the same what code.
 */
package com.android.mms.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mms.cache.ContactLookup;
import com.xiaomi.mms.cache.MxIdCacheItem;

import java.util.Map;

class MessageWorkHandler extends Handler {
    final MessageEditableActivityBase activity;

    MessageWorkHandler(MessageEditableActivityBase messageEditableActivityBase, Looper looper) {
        super(looper);
        this.activity = messageEditableActivityBase;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v("MessageEditableActivityBase", "handle msg on work thread, msg: " + msg.what);
        switch (msg.what) {
            case 1:
            case 3:
            case 4:
                String number = (String) msg.obj;
                MxIdCacheItem item = ContactLookup.findCacheItem(this.activity, number, false);
                int isMi = 0;
                int isSms = 0;
                if (item != null) {
                    // Results go out as arg1 and arg2: 1 when the capability is present, 0
                    // otherwise, including when the number is not cached.
                    isMi = item.hasSecondCapability() ? 1 : 0;
                    isSms = item.hasFirstCapability() ? 1 : 0;
                }
                this.activity.mHandler.obtainMessage(msg.what, isMi, isSms, number).sendToTarget();
                return;
            case 2:
                // Clears queued what-2 messages, then posts one what-4 request per
                // pendingRecipients key and a final what 5, so the 5 is queued after every
                // recipient request.
                this.activity.statusHandler.removeMessages(2);
                for (Map.Entry<?, ?> entry : this.activity.pendingRecipients.entrySet()) {
                    this.activity.statusHandler.obtainMessage(4, (String) entry.getKey()).sendToTarget();
                }
                this.activity.statusHandler.obtainMessage(5).sendToTarget();
                return;
            case 5:
                this.activity.mHandler.obtainMessage(5).sendToTarget();
                return;
            default:
                return;
        }
    }
}
