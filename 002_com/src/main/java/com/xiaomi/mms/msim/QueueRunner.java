/*
 * Runnable that hands control to the service's queue processing when it runs.
 */
package com.xiaomi.mms.msim;

class QueueRunner implements Runnable {
    final TransactionService service;

    QueueRunner(TransactionService service) {
        this.service = service;
    }

    public void run() {
        this.service.processQueue();
    }
}
