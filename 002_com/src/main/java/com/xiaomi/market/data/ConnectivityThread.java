/*
 * Thread whose only work is calling updateNetworkExport on its connectivity receiver, off the
 * caller's thread.
 */
package com.xiaomi.market.data;

class ConnectivityThread extends Thread {
    final ConnectivityChangedReceiver receiver;

    ConnectivityThread(ConnectivityChangedReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.updateNetworkExport();
    }
}
