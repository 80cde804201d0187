/*
 * Runs the import of the device's SMS and MMS messages on whatever thread it is given, then stops
 * the owning service. It counts the messages into the service's static totalSmsCount. When any
 * exist, it sets one sync state, copies SMS before MMS, and then sets a second state. With none,
 * it broadcasts progress from 0 to 100 in steps of ten. Both paths end with a 100 broadcast and
 * stopSelf.
 */
package com.xiaomi.mms.utils;

import android.util.Log;

import selterix.guide.ImportGuideUtils;
import selterix.util.SelteRixPreferences;

class ImportMmsSmsRunnable implements Runnable {
    /**
     * Supplies the context for every call and is stopped once either path finishes.
     */
    final ImportMmsSmsService service;

    ImportMmsSmsRunnable(ImportMmsSmsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ImportMmsSmsService.totalSmsCount = ImportMmsSmsService.countMmsAndSms(service.getApplicationContext());
        Log.i("ImportMmsSmsService.XXLL",  "onStartCommand        sTotalMmsSmsCount = " + ImportMmsSmsService.totalSmsCount);
        if (ImportMmsSmsService.totalSmsCount > 0) {
            SelteRixPreferences.setSmsSyncState(service.getApplicationContext(), 2);
            long start = System.currentTimeMillis();
            ImportGuideUtils.sendRefreshBroadcast(service.getApplicationContext(), 3, 0);
            ImportMmsSmsService.copyLocalSmsData(service.getApplicationContext());
            Log.i("ImportMmsSmsService.XXLL", "==========copy local sms use time is: " + (System.currentTimeMillis() - start) + " ms");

            start = System.currentTimeMillis();
            ImportMmsSmsService.copyLocalMmsData(service.getApplicationContext());
            SelteRixPreferences.setSmsSyncState(service.getApplicationContext(), 1);
            Log.i("ImportMmsSmsService.XXLL", "==========copy local mms use time is: " + (System.currentTimeMillis() - start) + " ms");
        } else {
            // Nothing to import: step the progress through to the end
            for (int i = 0; i <= 10; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ImportGuideUtils.sendRefreshBroadcast(service.getApplicationContext(), 3, i * 10);
            }
        }
        ImportGuideUtils.sendRefreshBroadcast(service.getApplicationContext(), 3, 100);
        service.stopSelf();
    }
}
