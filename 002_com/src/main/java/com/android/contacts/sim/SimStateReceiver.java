/*
 * Forwards SIM state and locale broadcasts to the SimInfoWrapper that created it, which then
 * refreshes its SIM caches.
 */
package com.android.contacts.sim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class used to listen the SIM card state and locale changing.
 */
class SimStateReceiver extends BroadcastReceiver {

    /**
     * Fixed at construction; SimInfoWrapper passes itself when it builds its receiver field.
     */
    final SimInfoWrapper mSimInfoWrapper;

    SimStateReceiver(SimInfoWrapper simInfoWrapper) {
        mSimInfoWrapper = simInfoWrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        mSimInfoWrapper.log("onReceive(), action = " + action);
        // Any other action is only logged.
        if (action.equals(Intent.ACTION_SIM_STATE_CHANGED) ||
                action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            mSimInfoWrapper.updateSimInfoCache2();
        }
    }
}
