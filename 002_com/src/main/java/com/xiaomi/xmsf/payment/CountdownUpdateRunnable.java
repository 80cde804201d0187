/*
 * Refreshes the action button label on each countdown tick. It formats countdownSeconds into the
 * auto-retry text when repeat is set, or into the wait text otherwise.
 */
package com.xiaomi.xmsf.payment;

import com.miui.selterix.R;

class CountdownUpdateRunnable implements Runnable {
    final CountdownTask countdownTask;

    CountdownUpdateRunnable(CountdownTask countdownTask){
        this.countdownTask = countdownTask;
    }

    public void run() {
        int id = countdownTask.repeat ? R.string.btn_count_down_auto : R.string.btn_count_down_wait;
        countdownTask.progressActivity.actionButton.setText(countdownTask.progressActivity.getString(id, new Object[]{Integer.valueOf(countdownTask.progressActivity.countdownSeconds)}));
    }
}
