/*
 * Reads the current network type and refreshes the receiver's hosts only when its host manager
 * says they need updating for that network.
 */
package com.xiaomi.market.data;

class HostCheckRunnable implements Runnable {
    final HostRefreshReceiver host;

    HostCheckRunnable(HostRefreshReceiver myHostRefreshReceiver) {
        this.host = myHostRefreshReceiver;
    }

    @Override
    public void run() {
        int currentNetwork = HostManager.getNetworkType();
        if (this.host.hostManager.shouldUpdateHosts(currentNetwork)) {
            this.host.hostManager.updateHosts(currentNetwork);
        }
    }
}
