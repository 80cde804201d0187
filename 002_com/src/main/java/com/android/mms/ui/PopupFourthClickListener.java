/*
 * Click handler for a popup button that only asks NewMessagePopupActivity to send the current
 * message now.
 */
package com.android.mms.ui;

import android.view.View;

class PopupFourthClickListener
    implements android.view.View.OnClickListener
{
    final NewMessagePopupActivity activity;

    PopupFourthClickListener(NewMessagePopupActivity newmessagepopupactivity)
    {
        activity = newmessagepopupactivity;
    }

    public void onClick(View view)
    {
        activity.sendCurrentNow();
    }
}
