/*
 * Each action reads the row state that the context-menu listener stored on the fragment, mainly
 * the saved position and contact URI, so a click is meaningful only after that menu was built.
 * Handled ids return true and any other id returns false, which lets the menu system pass the
 * click on.
 */
package com.android.contacts.list;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.interactions.ContactInteractionUtils;
import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * Handles clicks on the items of the context menu shown for a contact in the list.
 */
class ContactMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    final ContactGroupListFragment fragment;

    ContactMenuItemClickListener(ContactGroupListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.option_view_contact:
                // Viewing passes a bundle built from the adapter row at the saved position,
                // together with the saved URI.
                Bundle bundle = ContactsUtils.buildContactBundle(fragment.mContext, fragment.getAdapter(),
                        fragment.mPosition);
                ContactsUtils.startViewActivity(fragment.getActivity(), fragment.groupUri, bundle);
                break;
            case R.id.option_edit_contact:
                ContactsUtils.editContact(fragment.getActivity(), fragment.groupUri);
                break;
            case R.id.option_delete_contact:
                ContactInteractionUtils.start(fragment.getActivity(), fragment.groupUri, false);
                break;
            case R.id.option_send_to_desktop:
                ContactsUtils.showQuickContact(fragment.getActivity(), fragment, fragment.groupUri);
                break;
            case R.id.option_not_in_group:
                // The selected-contacts map is keyed by the numeric id at the end of the saved
                // URI; a URI ending in /42 looks up key 42. The cast expects the stored value to
                // be a list of Long.
                ArrayList<Long> selectedIds = (ArrayList<Long>) fragment.selectedContacts.get(ContentUris
                        .parseId(fragment.groupUri));
                // Copies the boxed ids into a primitive array for the group removal call.
                long[] contactIds = new long[selectedIds.size()];
                for (int i = 0, length = contactIds.length; i < length; ++i) {
                    contactIds[i] = Long.valueOf(selectedIds.get(i));
                }
                ContactsUtils.removeFromGroup(fragment.getActivity(), contactIds, fragment.groupId);
                Toast.makeText(fragment.getContext(), R.string.group_member_remove_toast,
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.option_not_star:
                // Unstarring is sent as a service intent. Since startService returns at once, the
                // toast appears before the change is written.
                Intent intent = ContactSaveService.createSetStarredIntent(
                        fragment.mContext, fragment.groupUri, false);
                fragment.mContext.startService(intent);
                Toast.makeText(fragment.getContext(), R.string.contact_unfavorite_toast,
                        Toast.LENGTH_SHORT).show();
                break;
            // Ids with no case here, the star item among them, return false.
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
