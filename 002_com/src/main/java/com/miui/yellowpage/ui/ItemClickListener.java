/*
 * A tap on a contact entry picks the second colon-separated field of its data as the phone number
 * and finishes the host with that number's city name.
 */
package com.miui.yellowpage.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ContactIndex fragment;

    ItemClickListener(ContactIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects the data to contain at least one colon; for example "tel:123" gives "123".
        String phoneNumber = fragment.getItemAt(position).getData().split(":")[1];
        this.fragment.finishWithResult(this.fragment.findCityName(phoneNumber), phoneNumber);
    }
}
