/*
 * Dialog click handler that saves the edited SMSC address, formatted, for the activity's slotId
 * when it differs from the stored one, and finishes the activity in either case.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class SaveTextListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmscEditActivity activity;

    SaveTextListener(SmscEditActivity smsceditactivity)
    {
        activity = smsceditactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        String text = activity.addressEditor.getText().toString();
        // The raw text is compared before formatting, so an unchanged entry skips the save.
        if(!text.equals(activity.smscAddress))
        {
            activity.saveSmscAddress(activity.formatSmscAddress(text), activity.slotId);
        }
        activity.finish();
    }
}
