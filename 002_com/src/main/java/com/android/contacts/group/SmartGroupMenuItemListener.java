/*
 * Runs the chosen context menu action (view, edit, delete or send to desktop) on the contact that
 * the context menu listener recorded in DetailFragment's mContactUri and mPosition. Each handled
 * id returns true; any other id returns false so other listeners may act.
 */
package com.android.contacts.group;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.contacts.ContactsUtils;
import com.android.contacts.interactions.ContactInteractionUtils;
import com.miui.selterix.R;

class SmartGroupMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final DetailFragment fragment;

    SmartGroupMenuItemListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.option_view_contact: {
                // Only viewing also needs the row position, to build the bundle from the adapter.
                Bundle bundle = ContactsUtils.buildContactBundle(fragment.activity, fragment.getAdapter(), fragment.mPosition);
                ContactsUtils.startViewActivity(fragment.activity,fragment.mContactUri, bundle);
                break;
            }

            case R.id.option_edit_contact: {
                ContactsUtils.editContact(fragment.activity, fragment.mContactUri);
                break;
            }

            case R.id.option_delete_contact: {
                ContactInteractionUtils.start(fragment.activity, fragment.mContactUri, false);
                break;
            }

            case R.id.option_send_to_desktop: {
                ContactsUtils.showQuickContact(fragment.activity, fragment, fragment.mContactUri);
                break;
            }

            default: {
                return false;
            }
        }

        return true;
    }
}
