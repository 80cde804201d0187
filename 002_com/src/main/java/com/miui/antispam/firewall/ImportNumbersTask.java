/*
 * Background task that adds or removes a batch of numbers for AddAntiSpam while a progress dialog
 * counts them. onPreExecute records the start time and shows the dialog. doInBackground calls the
 * activity once per number, saves added numbers under groupId, runs any queued batch operations
 * and may send notifications. onPostExecute dismisses the dialog and finishes the activity.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.util.Log;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.mms.providers.Feature;

import java.util.ArrayList;

class ImportNumbersTask extends AsyncTask<Void, Integer, ArrayList<String>> {
    final AddAntiSpam activity;
    final ProgressDialog progressDialog;
    final String[] numbers;
    final long groupId;
    private long startTime = 0L;
    /**
     * Count of numbers processed so far; each step is published so the dialog shows the running
     * count.
     */
    private int progress = 0;

    ImportNumbersTask(AddAntiSpam activity, ProgressDialog progressDialog, String[] numbers, long groupId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.numbers = numbers;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        publishProgress(progress);
        progressDialog.show();
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        boolean checkImport = false;
        ArrayList<String> importedNumbers = new ArrayList<String>();
        // Mode 2 removes each number, and any other mode adds it. Only the add path fills
        // importedNumbers, so removal never saves or notifies.
        if (activity.mMode == 2) {
            for (String number : numbers) {
                activity.removeNumber(number);
                publishProgress(++progress);
            }
        } else {
            for (String number : numbers) {
                activity.addNumber(number);
                importedNumbers.add(number);
                publishProgress(++progress);
            }
            checkImport = importedNumbers.size() > 0;
        }

        if (checkImport) {
            activity.saveNumbers(importedNumbers.toArray(new String[0]), groupId);
        }
        // Runs the operations that the add or remove calls queued; skipped when nothing was
        // queued.
        if (activity.mBatchOperations.size() > 0) {
            activity.mBatchOperations.execute();
        }

        // Keep the progress dialog visible for at least 500 ms
        long curTime = System.currentTimeMillis();
        // For example, if the work took 120 ms, the thread sleeps 380 ms more.
        if (curTime - startTime < 500) {
            long sleepTime = (500 - (curTime - startTime));
            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
                Log.e("AddAntiSpam", "Sleep err in checkImport async task. " + e);
            }
        }

        // Notifications go out only for added numbers, and only when both the feature flag and
        // mNotifyOnAdd are on.
        if (!importedNumbers.isEmpty() && Feature.isEnabled() && activity.mNotifyOnAdd) {
            for (String number : importedNumbers) {
                activity.notifyNumberAdded(number);
            }
        }
        Log.d("AddAntiSpam", "Import action completed.");
        return importedNumbers;
    }

    @Override
    protected void onPostExecute(ArrayList<String> importedNumbers) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.finish();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressDialog.setProgress(progress[0]);
    }
}
