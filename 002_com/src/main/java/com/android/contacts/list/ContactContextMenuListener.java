/*
 * Builds the long-press menu for a contact row in the group list fragment. Before inflating, it
 * stores the pressed row's position, name and contact URI on the fragment, where the shared menu
 * click listener later reads them. It then hides the items that do not fit the current favorites
 * or group mode.
 */
package com.android.contacts.list;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.miui.selterix.R;

class ContactContextMenuListener implements View.OnCreateContextMenuListener {

    final ContactGroupListFragment fragment;

    ContactContextMenuListener(ContactGroupListFragment fragment) {
        this.fragment = fragment;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo =
                (AdapterView.AdapterContextMenuInfo) menuInfo;
        // menuInfo is cast to an adapter menu info. The position is stored first because both the
        // name and the URI lookups read it back from the fragment.
        fragment.mPosition = adapterMenuInfo.position;
        fragment.groupTitle = fragment.getAdapter().getContactName(fragment.mPosition);
        fragment.groupUri = fragment.getAdapter().getContactUri(fragment.mPosition);

        fragment.getActivity().getMenuInflater().inflate(R.menu.contact_list_options, menu);
        menu.setHeaderTitle(fragment.groupTitle);
        MenuItem viewContact = menu.findItem(R.id.option_view_contact);
        MenuItem editContact = menu.findItem(R.id.option_edit_contact);
        MenuItem deleteContact = menu.findItem(R.id.option_delete_contact);
        MenuItem sendToDesktop = menu.findItem(R.id.option_send_to_desktop);
        MenuItem notInGroup = menu.findItem(R.id.option_not_in_group);
        MenuItem notStar = menu.findItem(R.id.option_not_star);
        MenuItem star = menu.findItem(R.id.option_star);

        // Every item except star is routed to the fragment's shared listener, which switches on
        // the item id.
        viewContact.setOnMenuItemClickListener(fragment.menuItemClickListener);
        editContact.setOnMenuItemClickListener(fragment.menuItemClickListener);
        deleteContact.setOnMenuItemClickListener(fragment.menuItemClickListener);
        sendToDesktop.setOnMenuItemClickListener(fragment.menuItemClickListener);
        notInGroup.setOnMenuItemClickListener(fragment.menuItemClickListener);
        notStar.setOnMenuItemClickListener(fragment.menuItemClickListener);

        // In favorites mode the remove-from-group item is hidden; otherwise both star items are
        // hidden.
        if (fragment.isFavoritesMode()) {
            notInGroup.setVisible(false);
        } else {
            star.setVisible(false);
            notStar.setVisible(false);
        }

        ((ixtavex.android.app.ActionBarBaseActivity) fragment.getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo,
                fragment.menuItemClickListener);
    }

}
