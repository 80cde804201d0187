/*
 * Click handler that starts the SMS intent of one contact action, using the list item's context to
 * launch the activity.
 */
package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.entry.ContactAction;

class NumberIntentClickListener implements View.OnClickListener {
    final ContactAction number;
    final AllNumbersListItem item;

    NumberIntentClickListener(AllNumbersListItem item, ContactAction number) {
        this.item = item;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        item.getContext().startActivity(number.getSmsIntent());
    }
}
