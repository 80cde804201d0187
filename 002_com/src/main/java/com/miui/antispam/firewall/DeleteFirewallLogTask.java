/*
 * Clears log entries for one number behind a progress dialog. The dialog opens on the UI thread
 * before the work starts, and the background step deletes according to the owner's queryTarget.
 * When it finishes, the dialog is dismissed and the options menu is invalidated.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

import normerio.miui.provider.ExtraTelephony;

class DeleteFirewallLogTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set in onPreExecute and read in onPostExecute, both on the UI thread; the null check there
     * guards the dismiss.
     */
    private ProgressDialog mProgressDialog;
    final ConfirmActionListener holder;

    DeleteFirewallLogTask(ConfirmActionListener confirmActionListener) {
        this.holder = confirmActionListener;
    }

    protected void onPreExecute() {
        this.mProgressDialog = ProgressDialog.show(this.holder.owner.owner.mActivity, null, this.holder.owner.owner.mActivity.getString(this.holder.titleRes), true, false);
    }

    protected Void doInBackground(Void... voids) {
        // With target 1000, firewall-log rows whose number matches under PHONE_NUMBERS_EQUAL are
        // removed; with 1001 the blocked-SMS URI built for the number is deleted; any other value
        // deletes nothing.
        if (this.holder.owner.owner.queryTarget == 1000) {
            this.holder.owner.owner.mActivity.getContentResolver().delete(ExtraTelephony.FirewallLog.CONTENT_URI, "PHONE_NUMBERS_EQUAL(number, ?, 0)", new String[]{this.holder.number});
        } else if (this.holder.owner.owner.queryTarget == 1001) {
            this.holder.owner.owner.mActivity.getContentResolver().delete(BlacklistHelper.getBlockedSmsUri(this.holder.number), null, null);
        }
        return null;
    }

    protected void onPostExecute(Void voidR) {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
        this.holder.owner.owner.mActivity.invalidateOptionsMenu();
    }
}
