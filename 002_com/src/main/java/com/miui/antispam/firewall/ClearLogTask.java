/*
 * Background task that deletes firewall log rows whose number matches the fragment's mNumber,
 * using the PHONE_NUMBERS_EQUAL comparison in the provider's selection.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class ClearLogTask extends AsyncTask<Void, Void, Void> {
    final LogClearHelper helper;

    ClearLogTask(LogClearHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The number is bound through the "?" argument rather than written into the SQL text.
        String selectStr = "PHONE_NUMBERS_EQUAL(number, ?, " + 0 + ")";
        helper.fragment.mActivity.getContentResolver().delete(ExtraTelephony.FirewallLog.CONTENT_URI, selectStr,
                new String[]{String.valueOf(helper.fragment.mNumber)});
        return null;
    }
}
