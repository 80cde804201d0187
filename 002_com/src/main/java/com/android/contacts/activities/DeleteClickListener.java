package com.android.contacts.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.contacts.preference.RemoveDuplicateService;

/**
 * The batch delete confirmation: yes hands the picked contact ids to RemoveDuplicateService and
 * shows its progress; anything else closes the screen.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {
    final BatchProcessActivity activity;

    DeleteClickListener(BatchProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showProgressDialog(activity.mContactIds.length);
            Intent intent = new Intent(activity, RemoveDuplicateService.class);
            intent.setAction("batch_delete");
            intent.putExtra("android.intent.extra.picked_multiple_contacts", activity.mContactIds);
            activity.startService(intent);
        } else {
            activity.finish();
        }
    }
}
