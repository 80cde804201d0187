package com.android.mms.transaction;

import android.content.Intent;

/**
 * One request to TransactionService: the transaction type, the message it works on and the SIM
 * it goes through, as the starting intent carries them ("type", "uri", "sim_id").
 */
public class TransactionBundle {
    public static final int NOTIFICATION_TRANSACTION = 0;
    public static final int RETRIEVE_TRANSACTION = 1;
    public static final int SEND_TRANSACTION = 2;

    public final int type;
    public final String uri;
    public final int simId;

    public TransactionBundle(int type, String uri, int simId) {
        this.type = type;
        this.uri = uri;
        this.simId = simId;
    }

    public TransactionBundle(Intent intent) {
        this(intent.getIntExtra("type", -1), intent.getStringExtra("uri"), intent.getIntExtra("sim_id", 0));
    }

    @Override
    public String toString() {
        return "TransactionBundle{type=" + type + ", uri=" + uri + ", simId=" + simId + "}";
    }
}
