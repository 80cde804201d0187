/*
 * Asks the service to process its pending transaction only when one exists, so a stray post does
 * nothing.
 */
package com.xiaomi.mms.msim;

class ProcessIfPendingRunnable implements Runnable {
    final TransactionService service;

    ProcessIfPendingRunnable(TransactionService service) {
        this.service = service;
    }

    public void run() {
        if (this.service.hasPendingTransaction()) {
            this.service.processPendingTransaction();
        }
    }
}
