/*
 * Asks whether removing an account should keep or wipe its data and returns the choice to the
 * caller. Keeping answers at once. Wiping first has DirtyCounts count dirty contacts, messages and
 * unused items on a new thread; when all three are zero it finishes straight away, otherwise a
 * WipeDataMessageRunnable with the counts is posted to the UI thread.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.DirtyCounts;

import ixtavex.android.app.BaseActivity;

/**
 * Keeping or wiping data finishes with RESULT_OK and "result_wipe_data" set. Cancel
 * finishes without setting a result.
 */
public class RemoveAccountAlertActivity extends BaseActivity implements View.OnClickListener {
    private Button cancelButton;
    private Button keepDataButton;
    DialogInterface.OnClickListener mOnClickListener = new WipeDataConfirmListener(this);
    private Button wipeDataButton;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.remove_account_alert);
        this.keepDataButton = (Button) findViewById(R.id.btn_keep_data);
        this.wipeDataButton = (Button) findViewById(R.id.btn_wipe_data);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.keepDataButton.setOnClickListener(this);
        this.wipeDataButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        // Buttons are matched by identity against the stored views; a click from any other view
        // does nothing.
        if (this.keepDataButton == view) {
            Intent intent = new Intent();
            intent.putExtra("result_wipe_data", false);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (this.wipeDataButton == view) {
            // Counting runs on this new thread, so checkAccountData must reach the UI through
            // runOnUiThread.
            new Thread(new CheckAccountDataRunnable(this)).start();
        } else if (this.cancelButton == view) {
            finish();
        }
    }

    final void checkAccountData() {
        int dirtyContactCount = DirtyCounts.getDirtyContactCount(this);
        int dirtyMessageCount = DirtyCounts.getDirtyMessageCount(this);
        int dirtyUnusedCount = DirtyCounts.getDirtyUnusedCount(this);
        // Example: counts 0, 0, 0 wipe and finish at once, from the worker thread; counts 0, 3, 0
        // show the message instead and leave the result unset here.
        if (dirtyContactCount == 0 && dirtyMessageCount == 0 && dirtyUnusedCount == 0) {
            wipeAndFinish();
        } else {
            runOnUiThread(new WipeDataMessageRunnable(this, dirtyContactCount, dirtyMessageCount, dirtyUnusedCount));
        }
    }

    final void wipeAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("result_wipe_data", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
