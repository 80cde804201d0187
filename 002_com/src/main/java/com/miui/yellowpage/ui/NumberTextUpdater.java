package com.miui.yellowpage.ui;

class NumberTextUpdater implements Runnable {
    final PhoneNumberFiller presenter;
    final String number;

    NumberTextUpdater(PhoneNumberFiller numberFiller, String str) {
        this.presenter = numberFiller;
        this.number = str;
    }

    @Override
    public void run() {
        // Touches a view, so it must run on the main thread. The raw number is normalized before
        // display. The field is checked again here: a number restored or typed since the worker's
        // look stays.
        if (android.text.TextUtils.isEmpty(this.presenter.fragment.phoneInput.getText())) {
            this.presenter.fragment.phoneInput.setText(this.presenter.fragment.normalizeNumber(this.number));
        }
    }
}
