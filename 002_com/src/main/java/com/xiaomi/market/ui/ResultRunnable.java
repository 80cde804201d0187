/*
 * Task that hands the fragment's current result to its result listener, reading both when it runs
 * and skipping when no listener is set.
 */
package com.xiaomi.market.ui;

class ResultRunnable implements Runnable {
    final ErrorRefreshListener listener;

    ResultRunnable(final ErrorRefreshListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.fragment.resultListener != null) {
            this.listener.fragment.resultListener.onResult(this.listener.fragment.result);
        }
    }
}
