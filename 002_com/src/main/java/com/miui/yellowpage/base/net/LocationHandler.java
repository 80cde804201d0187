/*
 * Runs the start and stop requests of a NetworkLocation on the looper it is given, so listener
 * registration and removal happen on that looper's thread.
 */
package com.miui.yellowpage.base.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts or stops the network location listener on the given looper's thread.
 */
class LocationHandler extends Handler {
    final NetworkLocation owner;

    LocationHandler(NetworkLocation networkLocation, Looper looper) {
        super(looper);
        owner = networkLocation;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message code 0 starts listening and 1 stops; any other code is ignored.
        switch (msg.what) {
            case 0:
                owner.startListening();
                break;

            case 1:
                owner.stopListening();
                break;

            default:
                break;
        }
    }
}
