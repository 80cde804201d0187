package com.miui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Exits the current process when it receives action type 1000.
 */
public class ProcessExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("action_type", -1);
        if (type == 1000) {
            System.exit(0);
        }
    }

}
