package com.android.contacts.activities;

import android.content.ComponentName;
import android.os.IBinder;

import com.android.contacts.preference.RemoveDuplicateBinder;

class BatchServiceConnection implements android.content.ServiceConnection {

    final BatchProcessActivity activity;

    BatchServiceConnection(BatchProcessActivity batchprocessactivity) {
        activity = batchprocessactivity;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a RemoveDuplicateBinder or the cast throws. The activity is
        // registered for service callbacks right after.
        activity.batchService = ((RemoveDuplicateBinder) ibinder).getService();
        activity.batchService.setProgressCallback(activity);
    }

    public void onServiceDisconnected(ComponentName componentname) {
    }
}
