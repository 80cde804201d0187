package com.android.contacts.list;

/** A dialpad key, posted by TwelveKeyDialerFragment.postDialKey: its tone, then its digit. */
class KeyPressRunnable implements Runnable {
    final TwelveKeyDialerFragment fragment;
    private final int keyCode;
    private final int toneType;

    KeyPressRunnable(TwelveKeyDialerFragment fragment, int keyCode, int toneType) {
        this.fragment = fragment;
        this.keyCode = keyCode;
        this.toneType = toneType;
    }

    @Override
    public void run() {
        fragment.playTone(toneType);
        fragment.pressKey(keyCode);
    }
}
