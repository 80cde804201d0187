/*
 * Builds the long-press menu for a contact row. It stores the pressed row's adapter position and
 * contact URI on the fragment for the later menu clicks to read. It inflates the options, uses the
 * title that the long-click listener saved as the header, and routes each shown item to the
 * fragment's shared click listener. It then hides items that the contact's read-only, SIM and
 * starred flags rule out.
 */
package com.android.contacts.list;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ixtavex.android.app.ActionBarBaseActivity;

import com.miui.selterix.R;

/**
 * 联系人列表项上下文菜单响应事件。
 */
class ContactItemContextMenuListener implements View.OnCreateContextMenuListener {
    final ContactListFragment fragment;

    ContactItemContextMenuListener(ContactListFragment contactlistfragment) {
        fragment = contactlistfragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        android.widget.AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (android.widget.AdapterView.AdapterContextMenuInfo)contextmenuinfo;
        // The list's position counts header rows, but the adapter's does not. For example, a press
        // on list position 3 with one header gives adapter position 2.
        fragment.mPosition = adaptercontextmenuinfo.position - fragment.getListView().getHeaderViewsCount();
        fragment.mContactUri = fragment.getAdapter().getContactUri(fragment.mPosition);
        fragment.getActivity().getMenuInflater().inflate(R.menu.contact_list_options, contextmenu);
        contextmenu.setHeaderTitle(fragment.contextMenuTitle);
        MenuItem menuitem = contextmenu.findItem(R.id.option_view_contact);
        MenuItem menuitem1 = contextmenu.findItem(R.id.option_edit_contact);
        MenuItem menuitem2 = contextmenu.findItem(R.id.option_delete_contact);
        MenuItem menuitem3 = contextmenu.findItem(R.id.option_send_to_desktop);
        MenuItem menuitem4 = contextmenu.findItem(R.id.option_not_in_group);
        MenuItem menuitem5 = contextmenu.findItem(R.id.option_not_star);
        MenuItem menuitem6 = contextmenu.findItem(R.id.option_star);
        // The not-in-group item gets no listener, which is harmless because it is always hidden
        // below.
        menuitem.setOnMenuItemClickListener(fragment.menuItemClickListener);
        menuitem1.setOnMenuItemClickListener(fragment.menuItemClickListener);
        menuitem2.setOnMenuItemClickListener(fragment.menuItemClickListener);
        menuitem3.setOnMenuItemClickListener(fragment.menuItemClickListener);
        menuitem3.setVisible(!fragment.getAdapter().isSimContact(fragment.mPosition));
        menuitem5.setOnMenuItemClickListener(fragment.menuItemClickListener);
        menuitem6.setOnMenuItemClickListener(fragment.menuItemClickListener);
        // The flags are read once and then decide the final visibility. Edit and delete need a
        // writable contact. Send-to-desktop, star and unstar also need a non-SIM contact.
        boolean flag = fragment.getAdapter().isReadOnly(fragment.mPosition);
        boolean flag1 = fragment.getAdapter().isSimContact(fragment.mPosition);
        boolean flag2 = fragment.getAdapter().isStarred(fragment.mPosition);
        menuitem1.setVisible(!flag);
        menuitem2.setVisible(!flag);
        menuitem3.setVisible(!flag1 && !flag);
        menuitem4.setVisible(false);
        menuitem5.setVisible(flag2 && !flag1 && !flag);
        // Star and unstar are mutually exclusive. For example, a starred, writable phone contact
        // shows view, edit, delete, send-to-desktop and unstar, but not star.
        boolean flag3 = !flag2 && !flag1 && !flag;
        menuitem6.setVisible(flag3);
        ((ActionBarBaseActivity)fragment.getActivity()).onMiNGCreateContextMenu(contextmenu, view, contextmenuinfo, fragment.menuItemClickListener);
    }
}
