/*
 * Runnable that has the service process its pending transaction, and does nothing when none is
 * pending.
 */
package com.xiaomi.mms.msim;

class CheckAndRunCallback implements Runnable {
    final TransactionService service;

    CheckAndRunCallback(TransactionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.hasPendingTransaction()) {
            service.processPendingTransaction();
        }
    }
}
