/*
 * Sends a stored MMS over MX. It loads the message, stamps it with the send time and the SIM of
 * the chosen slot, and clears its timed flag. It then checks that every recipient in the thread
 * has a cached MX id. If they all do, it announces the send and starts Mx2MmsTransactionService.
 * Otherwise it reports the message as failed.
 */
package com.android.mms.transaction;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import ixtavex.android.provider.Telephony;

import com.android.mms.data.Contact;
import com.android.mms.data.Conversation;
import com.google.android.mms.util.SqliteWrapper;
import com.xiaomi.mms.data.MessageItem;
import com.xiaomi.mms.data.MxIdCache;
import com.xiaomi.mms.data.MxIdCacheItem;
import com.xiaomi.mms.transaction.Mx2MmsTransactionService;
import com.xiaomi.mms.utils.PendingListFragment;
import com.xiaomi.mms.utils.SettingsAccountReceiver;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.msim.telephony.MiuiSimManager;

public class Mx2MessageSender implements MessageSender {
    private static final String TAG = "Mx2MessageSender";
    private final Context mContext;
    /**
     * Not final because sendMessage replaces it with the Telephony.Mms URI of the same id.
     */
    private Uri mMessageUri;
    private final long mMessageSize;
    private final int mSlotId;

    public Mx2MessageSender(Context context, Uri messageUri, long messageSize, int slotId) {
        this.mContext = context;
        this.mMessageUri = messageUri;
        this.mMessageSize = messageSize;
        this.mSlotId = slotId;
        // Checked after the fields are set, so a null URI aborts construction with
        // IllegalArgumentException.
        if (this.mMessageUri == null) {
            throw new IllegalArgumentException("Null message URI.");
        }
    }

    @Override
    public boolean sendMessage() {
        boolean useMxSending = true;
        int simId = MiuiSimManager.getInstance(this.mContext).getSimIdBySlotId(this.mSlotId);
        ContentValues values = new ContentValues();
        MessageItem item = PendingListFragment.loadMessageByUri(this.mContext, this.mMessageUri);
        // loadMessageByUri may return null for a missing message; the send is then reported as failed.
        if (item == null) {
            SettingsAccountReceiver.notifySendFailed(this.mContext, ContentUris.parseId(this.mMessageUri));
            // Every path returns true; a failure is reported only through notifySendFailed.
            return true;
        }
        long itemDate = item.getDate();
        long sendDate = System.currentTimeMillis();
        long msgID = ContentUris.parseId(this.mMessageUri);
        // Only the trailing id is kept, so any message URI ending in /15 becomes
        // Telephony.Mms.CONTENT_URI with id 15 for the update and for the send.
        this.mMessageUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, msgID);
        // The send time replaces the stored date unless the item's date is -1. It is split into
        // whole seconds and a millisecond remainder, so 1234567 ms gives date 1234 and
        // date_ms_part 567.
        if (itemDate != -1) {
            values.put("date", Long.valueOf(sendDate / 1000));
            values.put("date_ms_part", Long.valueOf(sendDate % 1000));
        }
        values.put("sim_id", Integer.valueOf(simId));
        values.put("timed", Integer.valueOf(0));
        values.put("disable_merge_local_key", Boolean.valueOf(true));
        // The row is updated before recipients are checked, so the new date and SIM id remain even
        // when the send then fails.
        SqliteWrapper.update(this.mContext, this.mContext.getContentResolver(), this.mMessageUri, values, null, null);
        List<String> receivers = new ArrayList();
        // Every recipient needs a cached MX id for the message to go over MX
        for (Contact contact : Conversation.get(this.mContext, item.getThreadId()).getRecipients()) {
            MxIdCacheItem mxIdCacheItem = MxIdCache.getMxId(this.mContext, contact.getNumber());
            // A single recipient without a cached id ends the loop and sends the whole message to
            // the failure path.
            if (mxIdCacheItem == null) {
                useMxSending = false;
                break;
            }
            // A recipient without this capability still allows MX sending and is only left out of
            // receivers.
            if (mxIdCacheItem.hasBit32Capability()) {
                receivers.add(mxIdCacheItem.getMid());
            }
        }
        if (useMxSending) {
            SettingsAccountReceiver.notifySendMessage(this.mContext, this.mMessageUri, true);
            Mx2MmsTransactionService.startSending(this.mContext, this.mMessageUri);
        } else {
            SettingsAccountReceiver.notifySendFailed(this.mContext, msgID);
        }
        return true;
    }
}
