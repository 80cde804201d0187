package com.android.contacts.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * A {@link android.widget.AdapterView.OnItemClickListener} that forwards
 * its events to another {@link android.widget.AdapterView.OnItemClickListener}
 * and then dismisses the host's options popup.
 */
class ItemClickDismissListener implements AdapterView.OnItemClickListener {
    final ContactDetailFragment2 host;
    final AdapterView.OnItemClickListener delegate;

    ItemClickDismissListener(ContactDetailFragment2 host, AdapterView.OnItemClickListener delegate) {
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The delegate runs first, so the popup is dismissed only after it returns; if the
        // delegate throws, the popup stays open.
        delegate.onItemClick(parent, view, position, rowId);
        host.dismissOptionsPopup();
    }
}
