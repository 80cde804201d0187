/*
 * Saves a delivered page when run, passing the loader's merge flag as saveToDatabase's isReload
 * argument.
 */
package com.xiaomi.market.loader;

class ResultDeliveryTask implements Runnable {

    final AppListResult result;

    final PagedAppListLoader loader;
    ResultDeliveryTask(PagedAppListLoader loader, AppListResult result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        loader.saveToDatabase(result.appList, loader.merge);
    }
}
