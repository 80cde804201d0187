package com.android.mms.transaction;

import android.content.Context;

/**
 * A multimedia message exchange with the carrier's message center. Observers (DetailListener)
 * are told when it ends; its state is then SUCCESS or FAILED.
 */
public abstract class Transaction extends ObservableSubject {
    public static final int PENDING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    public final Context mContext;
    public final TransactionBundle bundle;
    /** Bytes expected in the transfer, when known; ProgressReporter scales by it. */
    long expectedSize;
    int state = PENDING;

    protected Transaction(Context context, TransactionBundle bundle) {
        this.mContext = context;
        this.bundle = bundle;
    }

    public int getState() {
        return state;
    }

    /** Runs the exchange; throws when it cannot be completed. */
    protected abstract void process() throws Exception;

    public final void run() {
        try {
            process();
            state = SUCCESS;
        } catch (Exception e) {
            android.util.Log.w("Transaction", "transaction failed: " + bundle, e);
            state = FAILED;
        }
        notifyObservers();
    }
}
