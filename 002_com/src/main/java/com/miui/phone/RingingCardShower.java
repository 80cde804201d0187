/*
 * Runs on the UI thread after a yellow-page lookup and inflates, fills and opens the call card
 * with the found info and thumbnail.
 */
package com.miui.phone;

import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;

class RingingCardShower implements Runnable {
    final YellowPageLookupTask owner;
    final Bitmap bitmap;

    RingingCardShower(YellowPageLookupTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public void run() {
        // The state is checked again because the lookup ran on a pool thread, and the call may
        // have been answered or ended meanwhile.
        if(TelephonyManager.EXTRA_STATE_RINGING.equals(this.owner.receiver.service.lastState)) {
            this.owner.receiver.service.callCardView = (CallCardView)LayoutInflater.from(this.owner.context).inflate(2130903087, null);
            this.owner.receiver.service.callCardView.setPhoneInfo(this.owner.receiver.service.mPhone, this.bitmap);
            this.owner.receiver.service.callCardView.open();
        }

    }
}
