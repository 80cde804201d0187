/*
 * Compares this process's pid with the MiCloud pid it was given, and on a mismatch logs both
 * values and throws a RuntimeException on whichever thread runs it.
 */
package com.miui.sync.contacts;

import android.util.Log;

class PidCheckRunnable implements Runnable {

    final ContactsSyncHelper helper;
    final int miCloudPid;

    PidCheckRunnable(ContactsSyncHelper helper, int miCloudPid) {
        this.helper = helper;
        this.miCloudPid = miCloudPid;
    }

    @Override
    public void run() {
        final int myPID = android.os.Process.myPid();

        if (myPID != miCloudPid) {
            Log.e(ContactsSyncHelper.TAG, "Error! MiCloud has a different pid with DB syncer process. MiCloud PID:" + miCloudPid + " DB Syncer PID:" + myPID);
            throw new RuntimeException("Error, MiCloud has a different pid with DB syncer process");
        }
    }
}
