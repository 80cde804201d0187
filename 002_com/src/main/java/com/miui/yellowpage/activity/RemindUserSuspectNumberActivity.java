/*
 * Dialog-only activity about a suspect number. It inflates a custom view with a checkbox, starts
 * isChecked at true, and shows an alert whose checkbox, confirm and cancel listeners are each
 * built with this activity, so all three can reach isChecked.
 */
package com.miui.yellowpage.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.miui.selterix.R;

import ixtavex.android.app.AlertDialogBuilder;

public class RemindUserSuspectNumberActivity extends BaseActivity {
    /**
     * Kept on the activity rather than in the dialog so the separately built listeners can share
     * it.
     */
    boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogCustom = LayoutInflater.from(this).inflate(R.layout.remind_user_suspect_number_dialog_view, null);
        ((CheckBox) dialogCustom.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new SuspectNumberCheckedListener(this));
        // Set before the dialog is shown, so the starting value is true even if the checkbox never
        // changes.
        this.isChecked = true;
        new AlertDialogBuilder(this).setTitle(R.string.remind_user_suspect_number_title).setPositiveButton(R.string.remind_user_confirm, new SuspectNumberConfirmListener(this)).setView(dialogCustom).setOnCancelListener(new SuspectNumberCancelListener(this)).show();
    }
}
