package com.android.contacts.list;

import android.media.ToneGenerator;

/**
 * Posted by TwelveKeyDialerFragment.placeCall when the digits are an emergency number, before the
 * dial screen takes over: the acknowledging tone.
 */
class DialTonePlayer implements Runnable {
    final TwelveKeyDialerFragment fragment;

    DialTonePlayer(TwelveKeyDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playTone(ToneGenerator.TONE_PROP_ACK);
    }
}
