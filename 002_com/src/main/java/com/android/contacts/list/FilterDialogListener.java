/*
 * Applies the filter picked in a choice dialog. The clicked index selects the FilterState, the
 * fragment reruns its query, and the dialog closes.
 */
package com.android.contacts.list;

import android.content.DialogInterface;

class FilterDialogListener implements DialogInterface.OnClickListener {
    final MenuClickListener listener;

    FilterDialogListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.listener.fragment.filterState = FilterState.values()[paramInt];
        this.listener.fragment.startFilterQuery();
        paramDialogInterface.dismiss();
    }
}
