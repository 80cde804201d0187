package com.android.contacts.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.android.contacts.list.ContactListFilter;
import com.android.contacts.list.ContactListFilter2;

/**
 * Opens the account filter screen (com.android.contacts.list.AccountFilterActivity) with the
 * current filter, and applies the filter that it returns.
 */
public final class ContactSharingUtils {
    /** The filter shown as chosen when the screen opens. */
    public static final String EXTRA_CURRENT_FILTER = "currentFilter";
    /** The filter that the screen returns. */
    public static final String EXTRA_CONTACT_LIST_FILTER = "contactListFilter";

    private ContactSharingUtils() {
    }

    public static void startAccountFilterActivity(Fragment fragment, int requestCode, ContactListFilter currentFilter) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), "com.android.contacts.list.AccountFilterActivity");
        intent.putExtra(EXTRA_CURRENT_FILTER, currentFilter);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** An accepted result sets the returned filter on the controller, which tells its listeners. */
    public static void handleAccountFilterResult(ContactListFilter2 controller, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ContactListFilter filter = data.getParcelableExtra(EXTRA_CONTACT_LIST_FILTER);
            if (filter != null) {
                controller.setFilter(filter, true);
            }
        }
    }
}
