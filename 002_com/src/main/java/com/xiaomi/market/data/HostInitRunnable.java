/*
 * Fills the host map of each HostManager$HOST constant, then reads the network type once, so the
 * shouldUpdateHosts check and the updateHosts refresh both use the same value.
 */
package com.xiaomi.market.data;

class HostInitRunnable implements Runnable {
    final HostManager manager;
    HostInitRunnable(HostManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        HostManager$HOST[] hosts = HostManager$HOST.values();
        for (HostManager$HOST host : hosts) {
            host.initHostsHashMap();
        }
        final int networkType = HostManager.getNetworkType();
        if (manager.shouldUpdateHosts(networkType)) {
            manager.updateHosts(networkType);
        }
    }
}
