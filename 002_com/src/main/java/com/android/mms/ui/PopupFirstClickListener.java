/*
 * Click handler for a popup button that only asks NewMessagePopupActivity to send the current
 * message.
 */
package com.android.mms.ui;

import android.view.View;

class PopupFirstClickListener
    implements android.view.View.OnClickListener
{
    final NewMessagePopupActivity activity;

    PopupFirstClickListener(NewMessagePopupActivity newmessagepopupactivity)
    {
        activity = newmessagepopupactivity;
    }

    public void onClick(View view)
    {
        activity.sendCurrentMessage();
    }
}
