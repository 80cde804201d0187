/*
 * Writes a number into the owning view's number field after normalizing it through the owner's
 * normalizeNumber. Because it touches a view, it must run on that view's UI thread.
 */
package com.miui.yellowpage.ui;

class NumberUpdateRunnable implements Runnable {
    final AutoFillNumberRunnable holder;
    final String number;

    NumberUpdateRunnable(AutoFillNumberRunnable holder, String number) {
        super();
        this.holder = holder;
        this.number = number;
    }

    @Override
    public void run() {
        this.holder.owner.numberView.setText(holder.owner.normalizeNumber(number));
    }
}
