/*
 * Listens for telephony call-state changes and, when the phone returns to idle, clears the owning
 * controller's call-active flag if it is still set.
 */
package com.android.contacts.dialpad;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final DialpadController owner;
    
    CallStateListener(DialpadController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (owner.isCallActive()) {
                owner.setCallActive(false);
            }
        }
    }
}
