/*
 * Polls every 500 ms until LocalAppManager has loaded its updatable apps, giving up after about
 * two minutes. If checkUpdate is set and updates exist, it then saves the current time as the
 * notification time, and it always stops the service.
 */
package com.xiaomi.market.data;

import java.util.Calendar;

class UpdateCheckTask implements Runnable {
    final boolean checkUpdate;
    final AppUpdateService service;

    UpdateCheckTask(AppUpdateService service, boolean checkUpdate) {
        this.service = service;
        this.checkUpdate = checkUpdate;
    }

    @Override
    public void run() {
        long duration = 0;
        LocalAppManager manager = LocalAppManager.getInstance();
        // duration rises by 500 after each sleep, from 0 up to 120000, so the loop sleeps at most
        // 241 times, about 120.5 s in total.
        while (!manager.isUpdatableLoaded() && duration <= 120000) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            duration += 500;
        }
        if (checkUpdate &&
				manager.hasUpdatableApps()) {
            AppUpdateService.saveNotificationTime(Calendar.getInstance());
        }
        // The service stops even if the updatable list never finished loading.
        this.service.stopSelf();
    }
}
