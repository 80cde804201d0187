/*
 * Gets phone-state messages from the receiver set up in the activity's onCreate. It turns
 * signal-strength notifications (what 200) into updateSignal calls and ignores every other
 * message, including service-state 300.
 */
package com.xiaomi.market.testutils;

import android.os.Handler;
import android.os.Message;

class DiagnosticsHandler extends Handler {
    final NetworkDiagnosticsActivity mActivity;

    DiagnosticsHandler(NetworkDiagnosticsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // signal strength changed
            case 200:
                mActivity.updateSignal();
                break;
            default:
                break;
        }
    }
}
