/*
 * Loads the contact named by the start intent's data URI in the background, then resets the loader
 * and stops the service for that start request once loading completes; it offers no binding.
 */
package com.android.contacts;

import android.app.Service;
import android.content.Intent;
import android.content.Loader;
import android.os.IBinder;
import android.util.Log;

/**
 * A service that loads the contact given by the intent data and stops itself
 * once the load has completed.
 */
public class ViewNotificationService extends Service {
    private static final boolean DEBUG = false;

    static final String TAG = ViewNotificationService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
       ContactLoader loader = new ContactLoader(this, intent.getData(), true);
       loader.registerListener(0, new Loader.OnLoadCompleteListener<ContactLoader.Result>() {
        @Override
        public void onLoadComplete(Loader<ContactLoader.Result> loader, ContactLoader.Result result) {
            try {
                // Reset and stop are wrapped separately, so a failure in one is only logged and
                // the other still runs.
                loader.reset();
            } catch (RuntimeException e) {
                Log.e(TAG, "Error reseting loader", e);
            }
            try {
                stopSelfResult(startId);
            } catch (RuntimeException e) {
                Log.e(TAG, "Error stopping service", e);
            }
        }
       });
       loader.startLoading();
       // If the process dies before stopSelfResult runs, Android restarts the service and
       // redelivers this intent, so the load is tried again.
       return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
