/*
 * Carries out the contact context-menu choices by item id. Each action acts on the contact URI and
 * position that the fragment stored when the menu was built. View, edit, delete and
 * send-to-desktop hand off to utility classes, while star and unstar go through the fragment
 * itself.
 */
package com.android.contacts.list;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.contacts.ContactsUtils;
import com.android.contacts.interactions.ContactInteractionUtils;
import com.miui.selterix.R;

class ContactMenuItemClickListener2 implements MenuItem.OnMenuItemClickListener {
	final ContactListFragment fragment;

	ContactMenuItemClickListener2(ContactListFragment contactlistfragment) {
		fragment = contactlistfragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuitem) {
		int i = menuitem.getItemId();
		boolean flag = false;
		switch (i) {
		default:
			break;

		case R.id.option_view_contact:
			// The bundle is built from the adapter row at the stored position, so that position
			// must still match the row the menu was opened on.
			Bundle bundle = ContactsUtils.buildContactBundle(
					fragment.getContext(), fragment.getAdapter(),
					fragment.mPosition);
			ContactsUtils.startViewActivity(fragment.getActivity(),
					fragment.mContactUri, bundle);
			flag = true;
			break;

		case R.id.option_edit_contact:
			ContactsUtils.editContact(fragment.getActivity(),
					fragment.mContactUri);
			flag = true;
			break;

		case R.id.option_delete_contact:
			ContactInteractionUtils.start(fragment.getActivity(),
					fragment.mContactUri, false);
			flag = true;
			break;

		case R.id.option_send_to_desktop:
			ContactsUtils.showQuickContact(fragment.getActivity(),
					fragment, fragment.mContactUri);
			flag = true;
			break;

		case R.id.option_not_star:
			fragment.unstarContact(fragment.mContactUri);
			flag = true;
			break;

		case R.id.option_star:
			fragment.starContact(fragment.mContactUri);
			flag = true;
			break;
		}
		// True marks the click as consumed. Ids that are not listed fall to default and return
		// false, so other handlers may take them.
		return flag;
	}
}
