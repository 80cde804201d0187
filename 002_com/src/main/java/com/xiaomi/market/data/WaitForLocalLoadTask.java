/*
 * Waits in the background for LocalAppManager to finish its signature check, polling every 500 ms.
 * bootTime adds up the time slept, so the loop ends once the check is done or after 241 sleeps,
 * about 120.5 seconds. An interrupted sleep is still counted. After the wait, whether or not the
 * check finished, a successful update notification under autoUpdate saves the current time.
 */
package com.xiaomi.market.data;

import java.util.Calendar;

class WaitForLocalLoadTask extends ThrottledAsyncTask<Void, Void, Void> {
    final TaskService service;
    final LocalAppManager updater;
    final boolean autoUpdate;
    WaitForLocalLoadTask(TaskService service, LocalAppManager updater, boolean autoUpdate){
        super(service);
        this.service = service;
        this.updater = updater;
        this.autoUpdate = autoUpdate;
    }
    @Override
    public Void doInBackground(Void... params) {
        long bootTime = 0;

        while (!this.updater.isSignaturesChecked() && bootTime <= 120000) {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            bootTime += 500;
        }

        if (autoUpdate && updater.showUpdateNotification()) {
            AppUpdateService.saveNotificationTime(Calendar.getInstance());
        }
        return null;
    }
}
