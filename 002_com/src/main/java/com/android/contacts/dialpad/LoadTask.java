/*
 * Background task that loads the owner's twelve tone sounds into its sound pool, then records on
 * the main thread whether loading ran.
 */
package com.android.contacts.dialpad;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<Void, Void, Boolean> {
    final DtmfToneGenerator owner;
    
    LoadTask(DtmfToneGenerator dtmfToneGenerator) {
        this.owner = dtmfToneGenerator;
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        // Only tone set 0 is loaded; any set of 1 or more returns false at once.
        if (owner.toneSet >= 1) {
            return Boolean.FALSE;
        }

        synchronized (owner.toneLock) {
            for (int i = 0; i <= 11 && !isCancelled(); i++) {
                // Each set spans twelve table entries, so the index is toneSet*12+i. Cancelling
                // stops the loop early but still returns true.
                int resourceId = DtmfToneGenerator.TONE_RESOURCES[owner.toneSet * 12 + i];
                owner.soundIds.put(i, owner.soundPool.load(owner.mContext, resourceId, 0 /*priority*/));
            }
        }

        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        owner.tonesLoaded = result;
    }
}
