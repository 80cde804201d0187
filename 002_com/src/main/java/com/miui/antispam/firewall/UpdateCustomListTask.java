/*
 * Reads the cursor, activity, preference context, listener and group from one FirewallPrefs
 * object. That object must have them set before execute(), and must not move mCursor while the
 * task runs.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Adds one VipCallPreference per row of settings.mCursor to customListGroup. Each is built on the
 * worker thread and added on the UI thread.
 */
class UpdateCustomListTask extends AsyncTask<Void, VipCallPreference, Void> {
    final FirewallPrefs settings;

    UpdateCustomListTask(FirewallPrefs settings) {
        this.settings = settings;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Rewinding to before the first row makes the loop start at row 0, whatever position
            // the cursor held before.
            this.settings.mCursor.moveToPosition(-1);
            while (this.settings.mCursor.moveToNext()) {
                VipCallPreference vp = new VipCallPreference(this.settings.mActivity, this.settings.preferenceContext);
                vp.bindCursor(this.settings.mCursor);
                vp.setListener(this.settings.preferenceListener);
                publishProgress(vp);
            }
            return null;
        } catch (Exception e) {
            Log.e("VipCallSettings", "Err in updateCustomList async task. " + e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(VipCallPreference... values) {
        // Each publishProgress call passes exactly one preference, so only values[0] is used.
        this.settings.customListGroup.addPreference(values[0]);
    }
}
