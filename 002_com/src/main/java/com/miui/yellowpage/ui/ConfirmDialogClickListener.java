/*
 * Dialog button listener that calls the owning CursorFragment's onConfirmed for whichever button
 * it is attached to, ignoring the button index.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final CursorFragment owner;

    ConfirmDialogClickListener(CursorFragment cursorfragment)
    {
        owner = cursorfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.onConfirmed();
    }
}
