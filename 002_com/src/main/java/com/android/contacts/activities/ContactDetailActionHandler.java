package com.android.contacts.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;

/**
 * Runs the detail screen's actions on behalf of its fragment. It starts copies of a contact
 * through the save service and launches intents. A missing target activity produces a toast and a
 * log line instead of a crash.
 */
class ContactDetailActionHandler implements com.android.contacts.detail.DetailActionCallback {

    final ContactDetailActivity activity;

    ContactDetailActionHandler(ContactDetailActivity contactdetailactivity) {
        activity = contactdetailactivity;
    }

    /**
     * Builds a new-raw-contact intent from the given values for the chosen account. Completion is
     * routed back to ContactDetailActivity with the VIEW action. The intent is scoped to this
     * app's package via setIntentPackage before the service starts. Both toasts are shown on the
     * calling thread as soon as startService returns.
     */
    public void applyContentValues(ArrayList<ContentValues> arraylist, AccountWithDataSet accountwithdataset) {
        Toast.makeText(activity, com.miui.selterix.R.string.toast_copying, Toast.LENGTH_SHORT).show();
        Intent intent = ContactSaveService.createNewRawContactIntent(activity, arraylist, accountwithdataset, ContactDetailActivity.class, "android.intent.action.VIEW");
        activity.startService(ContactsUtils.setIntentPackage(activity, intent));
        Toast.makeText(activity, com.miui.selterix.R.string.toast_copy_done, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null intent is ignored. A CALL intent on a multi-SIM device is redirected to the
     * sim-picker activity so the user can choose a SIM.
     */
    public void startActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if ("android.intent.action.CALL".equals(intent.getAction()) && ContactsUtils.isMultiSim()) {
                // The mask clears the single bit 0x10000000 and keeps every other flag of the
                // intent unchanged.
                intent.setFlags(intent.getFlags() & 0xefffffff);
                intent.setClass(activity.getApplicationContext(), MiuiCallSimPickerActivity.class);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Toast.makeText(activity.mContext, activity.mContext.getString(com.miui.selterix.R.string.activity_not_found_uri), Toast.LENGTH_SHORT).show();
            Log.e("ContactDetailActivity", (new StringBuilder()).append("No activity found for intent: ").append(intent).toString());
        }
    }

    /**
     * Same null check and not-found handling as startActivity, but with no SIM redirection; the
     * request code is passed through unchanged.
     */
    public void startActivityForResult(Intent intent, int i) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, i);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Toast.makeText(activity.mContext, activity.mContext.getString(com.miui.selterix.R.string.activity_not_found_uri), Toast.LENGTH_SHORT).show();
            Log.e("ContactDetailActivity", (new StringBuilder()).append("No activity found for intent: ").append(intent).toString());
        }
    }
}
