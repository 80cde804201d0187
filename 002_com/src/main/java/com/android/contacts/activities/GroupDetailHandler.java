/*
 * Handler on the group detail activity: message 1 swaps the activity's group fragment into
 * fragment_container, and any other message goes to Handler's default handling.
 */
package com.android.contacts.activities;

import android.os.Handler;
import android.os.Message;

import com.miui.selterix.R;

class GroupDetailHandler extends Handler {
    final GroupDetailActivity activity;

    GroupDetailHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.getFragmentManager().beginTransaction().replace(R.id.fragment_container, this.activity.groupFragment).commit();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
