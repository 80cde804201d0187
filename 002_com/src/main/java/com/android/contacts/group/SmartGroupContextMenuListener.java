/*
 * Builds the long-press menu for a row of DetailFragment's list and records which contact it is
 * for. The row's contact URI and position are stored on the fragment and the parsed contact id on
 * the activity, so SmartGroupMenuItemListener, which gets every click wired here, later acts on
 * that contact. The menu takes the contact's name as header, hides the group and star options, and
 * is then passed with the same listener to the host activity's onMiNGCreateContextMenu, which
 * requires the host to be an ActionBarBaseActivity.
 */
package com.android.contacts.group;

import android.content.ContentUris;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import ixtavex.android.app.ActionBarBaseActivity;
import com.miui.selterix.R;

class SmartGroupContextMenuListener implements View.OnCreateContextMenuListener{
    final DetailFragment fragment;

    SmartGroupContextMenuListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) //List item context menu
    {
        // List views supply AdapterContextMenuInfo, whose position is the pressed row.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;

        // The URI must be stored before parseId reads it on the next line.
        fragment.mContactUri = fragment.getAdapter().getContactUri(info.position);
        fragment.activity.setContactId(ContentUris.parseId(fragment.mContactUri));
        fragment.mPosition = info.position;
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        inflater.inflate(R.menu.contact_list_options, menu);
        menu.setHeaderTitle(fragment.getAdapter().getContactName(info.position));

        MenuItem itemViewContact = menu.findItem(R.id.option_view_contact);
        MenuItem itemEditContact = menu.findItem(R.id.option_edit_contact);
        MenuItem itemDeleteContact = menu.findItem(R.id.option_delete_contact);
        MenuItem itemSendToDesktop = menu.findItem(R.id.option_send_to_desktop);
        MenuItem itemNotInGroup = menu.findItem(R.id.option_not_in_group);
        MenuItem itemNotStar = menu.findItem(R.id.option_not_star);
        MenuItem itemStar = menu.findItem(R.id.option_star);

        // contact_list_options must define all seven looked-up ids, since each found item is used
        // without a null check.
        itemViewContact.setOnMenuItemClickListener(fragment.menuItemClickListener);
        itemEditContact.setOnMenuItemClickListener(fragment.menuItemClickListener);
        itemDeleteContact.setOnMenuItemClickListener(fragment.menuItemClickListener);
        itemSendToDesktop.setOnMenuItemClickListener(fragment.menuItemClickListener);

        // Group and star options don't apply to smart group members
        itemNotInGroup.setVisible(false);
        // Hidden rather than removed, so the shared menu resource stays unchanged for other lists.
        itemNotStar.setVisible(false);
        itemStar.setVisible(false);

        ((ActionBarBaseActivity)fragment.getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo, fragment.menuItemClickListener);
    }
}
