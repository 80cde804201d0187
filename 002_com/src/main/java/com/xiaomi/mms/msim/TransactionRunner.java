/*
 * Wraps one MMS transaction so that launching it on the service can be posted and run later as a
 * Runnable.
 */
package com.xiaomi.mms.msim;

import com.android.mms.transaction.MmsTransaction;

class TransactionRunner implements Runnable {
    final TransactionService service;
    final MmsTransaction transaction;

    TransactionRunner(TransactionService service, MmsTransaction transaction) {
        this.service = service;
        this.transaction = transaction;
    }

    public void run() {
        this.service.launchTransaction(this.transaction);
    }
}
