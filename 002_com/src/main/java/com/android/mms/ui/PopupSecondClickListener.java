/*
 * Click handler for a popup button that only asks NewMessagePopupActivity to open the message in
 * the composer.
 */
package com.android.mms.ui;

import android.view.View;

class PopupSecondClickListener
    implements android.view.View.OnClickListener
{
    final NewMessagePopupActivity activity;

    PopupSecondClickListener(NewMessagePopupActivity newmessagepopupactivity)
    {
        activity = newmessagepopupactivity;
    }

    public void onClick(View view)
    {
        activity.openInComposer();
    }
}
