/*
 * Click handler for a popup button that only asks NewMessagePopupActivity to send all of the
 * messages.
 */
package com.android.mms.ui;

import android.view.View;

class PopupThirdClickListener
    implements android.view.View.OnClickListener
{
    final NewMessagePopupActivity activity;

    PopupThirdClickListener(NewMessagePopupActivity newmessagepopupactivity)
    {
        activity = newmessagepopupactivity;
    }

    public void onClick(View view)
    {
        activity.sendAllMessages();
    }
}
