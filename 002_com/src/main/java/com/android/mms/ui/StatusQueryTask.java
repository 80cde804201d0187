package com.android.mms.ui;

import android.os.AsyncTask;

import com.xiaomi.mms.transaction.MxActivateService;

/**
 * Started when the compose screen comes to the front: reads whether MX is activated, off the main
 * thread; when it is, the recipients' MX status is queried again, else the plain state is shown.
 */
class StatusQueryTask extends AsyncTask<Void, Void, Boolean> {
    final MessageEditableActivityBase activity;

    StatusQueryTask(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return MxActivateService.isActivated(activity);
    }

    @Override
    protected void onPostExecute(Boolean activated) {
        activity.mxEnabled = activated;
        if (activated) {
            activity.requestStatusRefresh();
        } else {
            activity.updateMxStatus();
        }
    }
}
