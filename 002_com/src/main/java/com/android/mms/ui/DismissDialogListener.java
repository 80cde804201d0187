/*
 * Click handler that closes the dialog whose button was pressed, whichever button it was, and does
 * nothing else.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    final NewMessageActivity activity;

    DismissDialogListener(NewMessageActivity newmessageactivity)
    {
        activity = newmessageactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
