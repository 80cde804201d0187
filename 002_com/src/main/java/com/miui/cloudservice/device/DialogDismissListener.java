package com.miui.cloudservice.device;

import android.content.DialogInterface;
import android.content.Intent;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final StopNoiseActivity activity;

    DialogDismissListener(StopNoiseActivity stopNoiseActivity) {
        this.activity = stopNoiseActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.mHandler.removeMessages(this.activity.timeoutWhat);
        Intent stopNoise = new Intent("miui.intent.action.STOP_NOISE");
        // The find-device service is this app's own: Android takes a service intent only with its package.
        stopNoise.setPackage(this.activity.getPackageName());
        this.activity.startService(stopNoise);
        this.activity.finish();
        this.activity.setScreenButtonsState(false);
    }
}
