/*
 * Turns the host's controller back to active when run.
 */
package com.android.mms.ui;

class RefreshRunnable implements Runnable {
    final MessageListHolder holder;

    RefreshRunnable(MessageListHolder messageListHolder) {
        this.holder = messageListHolder;
    }

    @Override
    public void run() {
        this.holder.host.controller.setActive(true);
    }
}
