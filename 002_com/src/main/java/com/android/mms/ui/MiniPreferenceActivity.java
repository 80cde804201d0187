package com.android.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.miui.selterix.R;

/**
 * Asks whether the notification of new messages should be turned off; Yes turns it off and
 * returns RESULT_OK, anything else RESULT_CANCELED.
 */
public class MiniPreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceResultListener listener = new PreferenceResultListener(this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.disable_notifications_dialog_message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnDismissListener(new PreferenceDismissListener(this))
                .show();
    }
}
