/*
 * Handler that lets posted messages refresh the AccountActivatingFragment's status on the
 * handler's thread. Only a what of 1 does anything, and every other code is dropped.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {
    final AccountActivatingFragment fragment;

    FragmentMessageHandler(AccountActivatingFragment activatingFragment) {
        fragment = activatingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshStatus();
                return;
            default:
                return;
        }
    }
}
