/*
 * Handles the OK button of the T9 rebuild confirmation by starting a ClearDirtyFlagTask. The task
 * gets the fragment's context and the rebuild progress message, and its other arguments are 0 and
 * false.
 */
package com.android.contacts.preference;

import android.content.DialogInterface;

import com.miui.selterix.R;

class RebuildT9Listener implements android.content.DialogInterface.OnClickListener {
    final MorePreferenceFragment fragment;
    RebuildT9Listener(MorePreferenceFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClearDirtyFlagTask task = new ClearDirtyFlagTask(this, fragment.mContext, 0, R.string.rebuild_t9_index_dialog_message, false);
        task.execute(new Void[0]);
    }
}
