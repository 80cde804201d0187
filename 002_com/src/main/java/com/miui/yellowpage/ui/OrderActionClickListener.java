/*
 * Click listener that launches a detail entry's action intent from the context of the list row
 * that holds it.
 */
package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.entry.DetailEntry;

class OrderActionClickListener implements View.OnClickListener {
    final DetailEntry detailEntry;
    final YellowPageListItem item;

    OrderActionClickListener(YellowPageListItem item, DetailEntry detailEntry) {
        this.item = item;
        this.detailEntry = detailEntry;
    }

    @Override
    public void onClick(View view) {
        // The intent is read at click time. YellowPageListItem attaches this listener only when
        // getActionIntent is non-null.
        item.getContext().startActivity(detailEntry.getActionIntent());
    }
    
}
