/*
 * Imports an array of numbers on a background thread while a progress dialog counts each one. In
 * mode 2, every number goes through importNumberDirectly. Otherwise importNumber is tried per
 * number, and the accepted numbers are added to groupId in a single call. The activity's pending
 * operations are then applied, and the task waits until at least 500 ms have passed since
 * onPreExecute. onPostExecute then dismisses the dialog and finishes the activity.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

class ImportTask extends AsyncTask<Void, Integer, Void> {

    final AddAntiSpam activity;
    final ixtavex.android.widget.ProgressDialog progressDialog;
    final String[] paths;
    final long groupId;
    /**
     * Set in onPreExecute on the UI thread and read at the end of doInBackground to compute the
     * remaining wait.
     */
    private long startTime = 0;
    /**
     * Counts processed numbers, one per entry whether accepted or not, so it ends equal to
     * paths.length.
     */
    private int progress = 0;

    ImportTask(AddAntiSpam activity, ixtavex.android.widget.ProgressDialog progressDialog, String[] paths, long groupId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.paths = paths;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.startTime = System.currentTimeMillis();
        // Posts 0 so the dialog bar starts empty before any number is handled.
        publishProgress(this.progress);
        this.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        boolean hasChange = false;
        ArrayList<String> names = new ArrayList<>();
        if (this.activity.mMode == 2) {
            for (String number : this.paths) {
                this.activity.importNumberDirectly(number);
                publishProgress(++this.progress);
            }
        } else {
            for (String number : this.paths) {
                if (this.activity.importNumber(number)) {
                    hasChange = true;
                    names.add(number);
                }
                publishProgress(++this.progress);
            }
            // hasChange becomes true only when a number was added to names, so this check only
            // keeps the two in agreement.
            if (names.size() <= 0) {
                hasChange = false;
            }
        }
        if (hasChange) {
            this.activity.addNumbersToGroup((String[]) names.toArray(new String[0]), this.groupId);
        }
        // Applied once, after the group assignment, and skipped when nothing is pending.
        if (this.activity.pendingOperations.size() > 0) {
            this.activity.pendingOperations.applyAll();
        }
        // Keep the progress dialog visible for at least 500 ms.
        long endTime = System.currentTimeMillis();
        if (endTime - this.startTime < 500) {
            try {
                // The sleep equals 500 minus the elapsed time: with a start at 1000 ms and an end
                // at 1200 ms, it sleeps 300 ms.
                Thread.sleep((500 - endTime) + this.startTime);
            } catch (Exception e) {
                Log.e("AddAntiSpam", "Sleep err in checkImport async task. " + e);
            }
        }
        Log.d("AddAntiSpam", "Import action completed.");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.progressDialog.dismiss();
        // The activity finishes whether or not any number was imported.
        this.activity.finish();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.progressDialog.setProgress(values[0]);
    }
}
