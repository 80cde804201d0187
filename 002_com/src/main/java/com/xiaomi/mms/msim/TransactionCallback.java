/*
 * Carries a TransactionBundle to the service and launches that transaction when run, so a launch
 * can be posted as a Runnable instead of being called directly.
 */
package com.xiaomi.mms.msim;

import com.android.mms.transaction.TransactionBundle;

class TransactionCallback implements Runnable {
    final TransactionService service;
    final TransactionBundle bundle;

    TransactionCallback(TransactionService service, TransactionBundle bundle) {
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        service.launchTransaction(bundle);
    }
}
