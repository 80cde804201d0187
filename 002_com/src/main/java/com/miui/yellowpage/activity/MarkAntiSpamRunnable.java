/*
 * Marks the number held by the listener's activity with the category given at construction. It is
 * packaged as a Runnable so the call can run off the caller's thread.
 */
package com.miui.yellowpage.activity;

import normerio.miui.provider.yellowpage.YellowPageUtils;

class MarkAntiSpamRunnable implements Runnable {
    final MarkNumberItemClickListener owner;
    final int category;

    MarkAntiSpamRunnable(MarkNumberItemClickListener markNumberItemClickListener, int i) {
        this.owner = markNumberItemClickListener;
        this.category = i;
    }

    @Override
    public void run() {
        YellowPageUtils.markAntiSpam(this.owner.activity, this.owner.activity.mNumber, this.category, false);
    }
}
