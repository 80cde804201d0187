package com.android.contacts.list;

import android.app.ListFragment;

/**
 * Base of the contacts' list pages: a list fragment that is told when the layout direction changed
 * since it was last started, to redraw its rows.
 */
public abstract class BaseListFragment extends ListFragment {
    protected void onLayoutDirectionChanged() {
    }
}
