package com.android.contacts.list;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

/**
 * Reads which contacts are members of the fragment's group into its selectedContacts (each member
 * contact's id, with the ids that a removal from the group takes), then updates the title's count
 * and the menu.
 */
class GroupMembersLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ContactGroupListFragment fragment;

    GroupMembersLoaderCallbacks(ContactGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(fragment.mContext, Data.CONTENT_URI, new String[] {Data.CONTACT_ID},
                Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
                new String[] {GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(fragment.groupId)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        fragment.selectedContacts.clear();
        if (data != null) {
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                long contactId = data.getLong(0);
                if (!fragment.selectedContacts.containsKey(contactId)) {
                    ArrayList<Long> ids = new ArrayList<Long>();
                    ids.add(contactId);
                    fragment.selectedContacts.put(contactId, ids);
                }
            }
        }
        fragment.updateTitleCount();
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
