/*
 * Routes messages to an AccountActivatingFragment: a message whose what is 1 makes the fragment
 * refresh its status, and every other value is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Handler;
import android.os.Message;

class ActionMessageHandler extends Handler {
    final AccountActivatingFragment fragment;

    ActionMessageHandler(AccountActivatingFragment accountactivatingfragment) {
        fragment = accountactivatingfragment;
    }
    
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                fragment.refreshStatus();
                break;
        }
    }
}
