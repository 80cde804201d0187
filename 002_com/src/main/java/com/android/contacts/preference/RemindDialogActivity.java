/*
 * Shows a reminder about unsynchronized contacts, then either opens the system sync settings or
 * simply closes. The count comes from the launching intent. Only a positive count shows the
 * dialog, which is built under id 1 in onCreateDialog.
 */
package com.android.contacts.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.miui.selterix.R;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;

public class RemindDialogActivity extends Activity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private SharedPreferences prefs;
    private int mCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = ContactPreferenceManager.getContactSharedPreferences(this);
        // A missing extra yields 0, and then no dialog is shown.
        this.mCount = getIntent().getIntExtra("key_count", 0);
        if (this.mCount > 0) {
            showDialog(1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                // The message joins the description, filled in with the count, and a second fixed
                // text; both buttons report back to onClick here.
                BusyDialog dialog2 = new AlertDialogBuilder(this).setTitle(R.string.dirty_contacts_notification_title).setIcon(R.drawable.ic_dialog_remind).setMessage((getString(R.string.dirty_contacts_notification_description, Integer.valueOf(this.mCount)) + getString(R.string.dirty_contacts_notification_message))).setOnCancelListener(this).create();
                dialog = dialog2;
                dialog2.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remind_btn_ignore), this);
                dialog2.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.remind_btn_sync_now), this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button ends the activity. Only the positive button first opens the sync settings
        // limited to a single authority, while the neutral ignore button just closes.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent("android.settings.SYNC_SETTINGS");
                intent.putExtra("authorities", new String[]{"com.selterix.contacts"});
                startActivity(intent);
                break;
        }
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
