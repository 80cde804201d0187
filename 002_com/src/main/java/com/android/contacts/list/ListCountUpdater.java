/*
 * Refreshes the fragment's list. When a count view exists, it also sets that view's text from the
 * fragment's count format resource, filled with the adapter's current row count. Nothing happens
 * while the adapter is null.
 */
package com.android.contacts.list;

class ListCountUpdater implements Runnable {

    final ContactEntryListFragment listFragment;

    ListCountUpdater(ContactEntryListFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void run() {
        if (listFragment.getAdapter() != null) {
            listFragment.getAdapter().notifyDataSetChanged();
            if (listFragment.countView != null) {
                listFragment.countView.setText(listFragment
                        .getString(listFragment.getCountFormatResId(), listFragment.getAdapter()
                                .getCount()));

            }
        }
    }
}
