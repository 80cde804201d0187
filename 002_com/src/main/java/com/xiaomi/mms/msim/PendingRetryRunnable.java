/*
 * Retries the service's pending transaction and counts each attempt in the shared mRetryCount.
 * When the count has reached three, it reports the network unavailable for mLastSimId, resets the
 * count and drops the pending transaction, then calls processPendingTransaction again.
 */
package com.xiaomi.mms.msim;

class PendingRetryRunnable implements Runnable {
    final TransactionService service;

    PendingRetryRunnable(TransactionService service) {
        this.service = service;
    }

    public void run() {
        if (this.service.hasPendingTransaction()) {
            // Give up on the pending work after three retries
            if (this.service.mRetryCount < 3) {
                this.service.mRetryCount = this.service.mRetryCount + 1;
            } else {
                this.service.onNetworkUnavailable(this.service.mLastSimId, false, false);
                this.service.mRetryCount = 0;
                this.service.mPendingTransaction = null;
            }
            this.service.processPendingTransaction();
        }
    }
}
