package com.android.contacts.list;

import android.app.ListFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * A tab of PeopleActivity. The activity hands each tab the intents, menu items and keys that
 * reach it while the tab is shown; a tab that has no use for one leaves it unhandled.
 */
public abstract class ContactsDisplayFragment extends ListFragment {

    /** A new intent for the activity, such as a second dial request. */
    public void handleOnNewIntent(Intent intent) {
    }

    /** An options menu item that the activity does not handle itself. */
    public void handleMenuItem(MenuItem menuItem) {
    }

    /** Returns true when the long press was used. */
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /** Rebuilds every row of the tab's list; a tab whose rows never change look has nothing to do. */
    protected void resetListAdapter() {
    }

    /** Returns true when the call key was used. */
    public boolean handleCallKey(int keyCode, KeyEvent event) {
        return false;
    }
}
