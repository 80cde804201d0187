package com.android.mms.ui;

import com.android.mms.transaction.StringListener;

/**
 * Finishes the activity when the sim card becomes absent
 */
class SimStateFinishListener implements StringListener {

    final ManageSimMessages activity;

    SimStateFinishListener(ManageSimMessages activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String state) {
        // Putting the constant first means a null state simply does not match. Only exactly
        // "ABSENT" closes the activity.
        if ("ABSENT".equals(state)) {
            activity.finish();
        }
    }
}
