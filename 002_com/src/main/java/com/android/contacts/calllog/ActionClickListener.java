/*
 * Turns a click on a call-log view into an activity launch: it reads the CallLogAction stored as
 * the view's tag and starts the Intent that action builds with the adapter's context.
 */
package com.android.contacts.calllog;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;

    ActionClickListener(CallLogAdapter callLogAdapter) {
        adapter = callLogAdapter;
    }

    @Override
    public void onClick(View view) {
        CallLogAction action = (CallLogAction) view.getTag();
        if (action != null) {
            adapter.mContext.startActivity(action.createIntent(adapter.mContext));
        }
    }
}
