/*
 * Finishes the SMSC edit activity when a dialog button using this listener is clicked; the button
 * index is ignored.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmscEditActivity activity;

    FinishClickListener(SmscEditActivity smsceditactivity)
    {
        activity = smsceditactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
