package com.android.contacts.simcontacts;

import com.miui.selterix.R;

/**
 * Shows the bound service's results on the SIM contact screen, on its UI thread: the progress
 * dialog while a run goes on, and a toast when it ends or is canceled.
 */
class SimServiceListener implements CallLogEntry {
    final SimServiceConnection host;

    SimServiceListener(SimServiceConnection host) {
        this.host = host;
    }

    @Override
    public void onProgressUpdate(int titleId, int total, int done, SimCommUtils.SimOperation operation) {
        int messageId = operation == SimCommUtils.SimOperation.DELETE
                ? R.string.deleting_sim_contacts : R.string.importing_sim_contacts_miui;
        this.host.contacts.runOnUiThread(new ProgressUpdateRunnable(this, titleId, messageId, done, total));
    }

    @Override
    public void onCancel() {
        finish(android.R.string.cancel);
    }

    @Override
    public void onOperationFinished(SimCommUtils.SimOperation operation) {
        finish(operation == SimCommUtils.SimOperation.DELETE
                ? R.string.delete_sim_entries_finish : R.string.import_sim_entries_finish);
    }

    private void finish(int messageResId) {
        final FinishRunnable finish = new FinishRunnable(this, messageResId);
        this.host.contacts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (host.contacts.progressDialog != null && host.contacts.progressDialog.isShowing()) {
                    host.contacts.progressDialog.dismiss();
                }
                finish.run();
            }
        });
    }
}
