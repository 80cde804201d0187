/*
 * Shows the import and export settings headers and reports the progress and result of exporting
 * contacts to a SIM card. On creation it binds to the SIM contact service with the export action,
 * and it unbinds on destroy. The service reports back through the SIM operation callbacks. The
 * total count and the finish arrive off the UI thread and are posted to it through small
 * runnables, which then call the progress and result methods here. Both dialogs are dismissed
 * whenever the activity pauses.
 */
package com.android.contacts.preference;

import android.app.ActionBar;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.contacts.simcontacts.MiuiSimContactService;
import com.android.contacts.simcontacts.SimOperationListener;
import com.miui.selterix.R;

import java.util.List;

import ixtavex.android.app.BusyDialog;
import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.ProgressDialogCompat;

public class ImportAndExportActivity extends PreferenceActivity implements SimOperationListener {
    ProgressDialogCompat progressDialog;
    MiuiSimContactService simService;
    private BusyDialog finishDialog;
    /**
     * One connection instance is created per activity, so the object passed to bindService in
     * onCreate is the same one passed to unbindService in onDestroy.
     */
    private ServiceConnection serviceConnection = new ImportExportServiceConnection(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(4, 4);
            actionBar.setHomeButtonEnabled(true);
        }
        Intent intent = new Intent(this, MiuiSimContactService.class);
        intent.setAction("com.android.contacts.action.EXPORT_CONTACTS_TO_SIM");
        bindService(intent, this.serviceConnection, 1);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_import_export_headers, target);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled, and it closes this screen; other items return false so
        // the framework keeps handling them.
        boolean success = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                success = true;
                break;
        }
        return success;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.finishDialog != null) {
            this.finishDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(this.serviceConnection);
    }

    /**
     * Builds the dialog once, then on each call resets progress to zero and sets the new maximum,
     * so a later export reuses the same dialog from a clean state.
     */
    final void showExportProgress(int max) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogCompat(this);
            this.progressDialog.setTitle(getString(R.string.export_to_sim_title));
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.setProgress(0);
        this.progressDialog.setMax(max);
        this.progressDialog.show();
    }

    @Override
    public void onProgress(int cur) {
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(cur);
        }
    }

    @Override
    public void onTotalCount(int total) {
        runOnUiThread(new ImportExportStatusRunnable(this, total));
    }

    @Override
    public void onImportFinished(int total, int success) {
        runOnUiThread(new ImportExportFinishRunnable(this, total, success));
    }

    /**
     * Chooses the message by comparing the counts: total 10 with success 10 gives the success text
     * with 10, while total 10 with success 7 gives the failure text with 7 done and 3 failed. When
     * the activity is not resumed, the message goes out as a long toast instead of the dialog. The
     * dialog is built only once, and later calls change only its message.
     */
    final void showExportResult(int total, int success) {
        String msg;
        if (total == success) {
            msg = getString(R.string.export_sim_contact_finish_success, new Object[]{Integer.valueOf(success)});
        } else {
            msg = getString(R.string.export_sim_contact_finish_failure, new Object[]{Integer.valueOf(success), Integer.valueOf(total - success)});
        }
        if (!isResumed()) {
            Toast.makeText(this.simService, msg, Toast.LENGTH_LONG).show();
        } else {
            if (this.finishDialog == null) {
                this.finishDialog = new AlertDialogBuilder(this).setTitle(R.string.export_sim_contact_finish).setPositiveButton(android.R.string.ok, null).create();
            }
            this.finishDialog.setMessage(msg);
            this.finishDialog.show();
        }
    }
}
