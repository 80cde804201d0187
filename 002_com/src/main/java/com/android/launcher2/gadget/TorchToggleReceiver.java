package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by TorchView while it is attached: each "selterix.intent.action.TOGGLE_TORCH"
 * turns the torch off when it is on, and on when it is off.
 */
class TorchToggleReceiver extends BroadcastReceiver {
    final TorchView torchView;

    TorchToggleReceiver(TorchView torchView) {
        this.torchView = torchView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (torchView.torchOn) {
            torchView.turnOffTorch();
        } else {
            torchView.turnOnTorch();
        }
    }
}
