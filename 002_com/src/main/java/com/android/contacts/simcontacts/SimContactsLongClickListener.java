/*
 * A long press switches the list to normal choice mode, opens action mode and toggles the pressed
 * row. It also adds the pressed view to checkedViews so the adapter draws it checked. Returning
 * true consumes the press.
 */
package com.android.contacts.simcontacts;

import android.view.View;
import android.widget.AdapterView;

class SimContactsLongClickListener implements AdapterView.OnItemLongClickListener {
    final MiuiSimContacts contacts;

    SimContactsLongClickListener(MiuiSimContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.contacts.setNormalChoiceMode();
        this.contacts.enterActionMode();
        this.contacts.toggleItem(position, id);
        this.contacts.checkedViews.add(view);
        return true;
    }
}
