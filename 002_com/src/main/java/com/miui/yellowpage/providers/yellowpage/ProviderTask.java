package com.miui.yellowpage.providers.yellowpage;

/**
 * Holds only the provider and has it update the navigation when run.
 */
class ProviderTask implements Runnable {
    final YellowPageProvider provider;

    ProviderTask(YellowPageProvider provider0) {
        this.provider = provider0;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.provider.updateNavigation();
    }
}
