/*
 * Lets one listener both build a context menu for a view and handle the item picked from it.
 */
package com.android.contacts.widget;

import android.view.MenuItem;
import android.view.View;

public interface ContextMenuItemListener extends View.OnCreateContextMenuListener {
    boolean onContextItemSelected(MenuItem menuItem);
}
