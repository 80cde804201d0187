/*
 * Retry step for a pending transaction. Each run raises the service's retry count, and once three
 * retries are counted it reports the network unavailable for the last SIM, resets the count and
 * drops the pending transaction.
 */
package com.xiaomi.mms.msim;

class RetryCallback implements Runnable {
    final TransactionService service;

    RetryCallback(TransactionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.hasPendingTransaction()) {
            // With counts 0, 1 and 2 the count rises by one. When the count is already 3, the
            // transaction is abandoned, yet processPendingTransaction still runs afterwards.
            if (service.mRetryCount < 3) {
                service.mRetryCount++;
            } else {
                service.onNetworkUnavailable(service.mLastSimId, false, false);
                service.mRetryCount = 0;
                service.mPendingTransaction = null;
            }
            service.processPendingTransaction();
        }
    }
}
