package com.android.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** SIM_STATE_CHANGED: the dialer's call buttons follow the inserted and ready SIM cards. */
class SimStateReceiver extends BroadcastReceiver {
    final TwelveKeyDialerFragment fragment;

    SimStateReceiver(TwelveKeyDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateSimButtons();
        fragment.updateCallButtons();
    }
}
