/*
 * Runs when a CountdownTask reaches zero. In repeat mode it starts another record query at once.
 * In every case it hides the hint and turns the action button back into an enabled query button.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.selterix.R;

class CountdownFinishRunnable implements Runnable {
    final CountdownTask countdownTask;

    CountdownFinishRunnable(CountdownTask countdownTask){
        this.countdownTask = countdownTask;
    }

    public void run() {
        if (countdownTask.repeat) {
            countdownTask.progressActivity.startRecordQuery();
        }
        countdownTask.progressActivity.hintView.setVisibility(View.GONE);
        countdownTask.progressActivity.actionButton.setText(R.string.btn_query);
        countdownTask.progressActivity.actionButton.setEnabled(true);
    }
}
