/*
 * Finishes the SMSC edit activity when its dialog is cancelled, so cancelling the dialog also
 * leaves the screen.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class CancelFinishListener
    implements android.content.DialogInterface.OnCancelListener
{
    final SmscEditActivity activity;

    CancelFinishListener(SmscEditActivity smsceditactivity)
    {
        activity = smsceditactivity;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
