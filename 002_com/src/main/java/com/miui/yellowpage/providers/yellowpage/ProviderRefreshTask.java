package com.miui.yellowpage.providers.yellowpage;

/**
 * Only forwards to the provider's refresher and keeps no state.
 */
class ProviderRefreshTask implements Runnable {
    ProviderRefreshTask(YellowPageProvider provider) {
        this.provider = provider;
    }

    final YellowPageProvider provider;

    @Override
    public void run() {
        this.provider.refresher.refresh();
    }
}
