/*
 * Runnable wrapper that has the service refresh its state by calling updateServiceState when it
 * runs.
 */
package com.xiaomi.mms.msim;

class StateUpdateCallback implements Runnable {
    final TransactionService service;

    StateUpdateCallback(TransactionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.updateServiceState();
    }
}
