/*
 * Holds per-SIM push session state in a process-wide singleton, with one holder per phone slot
 * indexed by the caller's slot number. Setters record the user, the derived full JID, the session
 * id and the connection status. A status change on one slot broadcasts PUSH_STATUS_CHANGED to the
 * app's own package with that slot index. A slot counts as connected only once its status, user,
 * JID and session id are all set, so the setters may run in any order before that.
 */
package com.xiaomi.mms.transaction;

import android.content.Context;
import android.content.Intent;

public class PushSession {
    private static PushSession sInstance;
    private final PushSessionHolder[] slots;

    public enum Status {
        INIT,
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    public static synchronized PushSession getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushSession(context);
        }
        return sInstance;
    }

    private PushSession(Context context) {
        // The array length is fixed here from the phone count, so every index argument below must
        // lie between 0 and count-1 or the array access throws.
        this.slots = new PushSessionHolder[miui.msim.telephony2.TelephonyManagerFactory.getInstance(context).getPhoneCount()];
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new PushSessionHolder();
        }
    }

    public String getUser(int i) {
        return this.slots[i].regId;
    }

    public String getJid(int i) {
        return this.slots[i].pushToken;
    }

    // The full JID is built as user@domain/resource.
    void setUserAndResource(int i, String user, String resource) {
        this.slots[i].regId = user;
        this.slots[i].pushToken = user + "@messaging.example/" + resource;
    }

    void setSessionId(int i, String sessionId) {
        this.slots[i].alias = sessionId;
    }

    public Status getStatus(int i) {
        return this.slots[i].status;
    }

    void setStatus(Context context, int i, Status status) {
        // The comparison runs before the assignment so that setting the same status again sends no
        // broadcast.
        boolean changed = this.slots[i].status != status;
        this.slots[i].status = status;
        if (changed) {
            sendStatusChangedBroadcast(context, i);
        }
    }

    // Updates every slot without sending a status broadcast.
    void setAllStatus(Context context, Status status) {
        PushSessionHolder[] pushSessionHolderArr = this.slots;
        for (PushSessionHolder pushSessionHolder : pushSessionHolderArr) {
            pushSessionHolder.status = status;
        }
    }

    private void sendStatusChangedBroadcast(Context context, int i) {
        Intent intent = new Intent("com.xiaomi.mms.PUSH_STATUS_CHANGED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_sim_index", i);
        context.sendBroadcast(intent);
    }

    public boolean isConnected(int i) {
        PushSessionHolder pushSessionHolder = this.slots[i];
        // A CONNECTED slot whose session id was never set still reports false.
        return pushSessionHolder.status == Status.CONNECTED && pushSessionHolder.pushToken != null && pushSessionHolder.regId != null && pushSessionHolder.alias != null;
    }

    public boolean isConnecting(int i) {
        return this.slots[i].status == Status.CONNECTING;
    }

    public int findConnectedIndex() {
        for (int i = 0; i < this.slots.length; i++) {
            if (isConnected(i)) {
                return i;
            }
        }
        // Returns -1 when no slot passes isConnected, including when the phone count is zero.
        return -1;
    }

    public int indexOfUser(String user) {
        for (int i = 0; i < this.slots.length; i++) {
            // user must be non-null because equals is called on it. The lowest matching index wins.
            if (user.equals(this.slots[i].regId)) {
                return i;
            }
        }
        return -1;
    }
}
