/*
 * Links the duplicate-removal activity to its merge service. On connect it takes the service from
 * the RemoveDuplicateBinder, keeps it on the activity and registers the activity for progress
 * callbacks. Disconnect leaves mergeService as it was.
 */
package com.android.contacts.preference;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RemoveDuplicateServiceConnection implements ServiceConnection {
    final RemoveDuplicateActivity activity;

    RemoveDuplicateServiceConnection(RemoveDuplicateActivity removeDuplicateActivity) {
        this.activity = removeDuplicateActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.mergeService = ((RemoveDuplicateBinder) service).getService();
        this.activity.mergeService.setProgressCallback(this.activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
