package com.miui.yellowpage.providers.yellowpage;

/**
 * Only has the provider refresh the navigation's banners and keeps no state.
 */
class ProviderRefreshTask implements Runnable {
    ProviderRefreshTask(YellowPageProvider provider) {
        this.provider = provider;
    }

    final YellowPageProvider provider;

    @Override
    public void run() {
        this.provider.refreshBanners();
    }
}
