/*
 * Click listener that asks its EventFieldEditorView to show the date-picker dialog by id,
 * whichever view was clicked.
 */
package com.android.contacts.editor;

import android.view.View;

class EventDateClickListener
    implements android.view.View.OnClickListener
{

    final EventFieldEditorView view;

    EventDateClickListener(EventFieldEditorView eventfieldeditorview)
    {
        view = eventfieldeditorview;
    }

    @Override
    public void onClick(View view1)
    {
        view.showDialog(com.miui.selterix.R.id.dialog_event_date_picker);
    }
}
