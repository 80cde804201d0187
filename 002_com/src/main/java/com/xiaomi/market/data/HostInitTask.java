/*
 * Initializes the hosts map of every HostManager$HOST value. It then reads the current network
 * type and updates the hosts only when HostManager reports that this type needs it.
 */
package com.xiaomi.market.data;

class HostInitTask implements Runnable {
    final HostManager hostManager;

    HostInitTask(HostManager hostManager) {
        this.hostManager = hostManager;
    }

    @Override
    public void run() {
        for (HostManager$HOST host : HostManager$HOST.values()) {
            host.initHostsHashMap();
        }
        int networkType = HostManager.getNetworkType();
        if (this.hostManager.shouldUpdateHosts(networkType)) {
            this.hostManager.updateHosts(networkType);
        }
    }
}
