/*
 * Reloads one SIM slot's contacts in the background while the fragment is still attached, then
 * calls confirmExportToSim for that slot. progressDialog is dismissed in the finally block, so it
 * closes even if the reload throws.
 */
package com.android.contacts.preference;

import android.os.AsyncTask;

import com.android.contacts.simcontacts.SimCommUtils;

class SimClearTask extends AsyncTask<Void, Void, Void> {
    final ImportAndExportFragment fragment;
    final int slotId;
    SimClearTask(ImportAndExportFragment f, int i) {
        fragment = f;
        slotId = i;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        try {
            if (this.fragment.getActivity() !=null ) {
                SimCommUtils.reloadSimCard(this.fragment.getActivity().getContentResolver(), this.slotId);
            }
        } finally {
            fragment.progressDialog.dismiss();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.fragment.confirmExportToSim(slotId);
    }
}
