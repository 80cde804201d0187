/*
 * Opens the host fragment's options popup anchored at the clicked view. The adapter and item
 * listener are fixed when the listener is built, and every click passes the same three values to
 * showOptionsPopup.
 */
package com.android.contacts.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the host's options popup for the clicked view.
 */
class ActionClickListener implements View.OnClickListener {
    final ContactDetailFragment2 host;
    final AccountTypeAdapter adapter;
    final AdapterView.OnItemClickListener itemListener;

    ActionClickListener(ContactDetailFragment2 host, AccountTypeAdapter adapter,
            AdapterView.OnItemClickListener itemListener) {
        this.host = host;
        this.adapter = adapter;
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View view) {
        host.showOptionsPopup(view, adapter, itemListener);
    }
}
