/*
 * Handles the positive button of the reset dialog. It aims an intent at the platform's
 * ResolverActivity, lets LockHomeKeyActivity.fillHomeIntent complete it, starts it, and shows a
 * short toast.
 */
package com.miui.home.main;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class ResolverDialogListener implements DialogInterface.OnClickListener {
    final ResetHomeClickListener owner;

    ResolverDialogListener(ResetHomeClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        // The intent that is started is the one fillHomeIntent returns, not necessarily the object
        // built just above.
        Intent homeIntent = LockHomeKeyActivity.fillHomeIntent(intent);
        owner.activity.startActivity(homeIntent);
        Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(2131493513), Toast.LENGTH_SHORT).show();
    }
}
