/*
 * Reloads the chosen SIM slot in the background, then opens MiuiSimContacts in SIM-manage mode for
 * that slot. onPreExecute attaches CancelTaskListener to the fragment's progressDialog, so
 * cancelling that dialog cancels the fragment's runningTask. The finally block dismisses
 * progressDialog even if the reload throws.
 */
package com.android.contacts.preference;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.contacts.simcontacts.MiuiSimContacts;
import com.android.contacts.simcontacts.SimCommUtils;

class SimManageTask extends AsyncTask<Void,Void,Void> {
    final MorePreferenceFragment fragment;
    final int slotId;
    SimManageTask(MorePreferenceFragment f, int i) {
        fragment = f;
        slotId = i;
    }

    @Override
    protected void onPreExecute() {
        this.fragment.progressDialog.setOnCancelListener(new CancelTaskListener(this));
    }

    @Override
    protected Void doInBackground(Void[] params) {
        try {
            SimCommUtils.reloadSimCard(this.fragment.mContext.getContentResolver(), this.slotId);
        } finally {
            this.fragment.progressDialog.dismiss();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Intent i = new Intent(this.fragment.mContext, MiuiSimContacts.class);
        i.putExtra("com.android.contacts.extra.SIM_MANAGE", true);
        i.putExtra(this.fragment.simUtils.getPreferenceKey(), this.slotId);
        Activity activity = this.fragment.getActivity();
        // The fragment may have been detached while the reload ran; without an activity the screen
        // is not opened.
        if (activity == null) {
            return;
        }
        activity.startActivity(i);
    }
}
