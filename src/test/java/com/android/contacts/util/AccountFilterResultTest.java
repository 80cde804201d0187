package com.android.contacts.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.android.contacts.list.ContactListFilter;
import com.android.contacts.list.ContactListFilter2;
import com.android.contacts.list.ContactListFilterCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The display options' account filter result reaches the app-wide filter and its listeners. */
@RunWith(RobolectricTestRunner.class)
public class AccountFilterResultTest {
    @Test
    public void acceptedResultSetsAppWideFilterAndTellsListeners_cancelledKeepsIt() {
        ContactListFilter2 controller = ContactListFilter2.getContactListFilter(RuntimeEnvironment.getApplication());
        final int[] told = {0};
        controller.addListener(new ContactListFilterCallback() {
            @Override
            public void onContactListFilterChanged() {
                told[0]++;
            }
        });
        ContactListFilter starred = ContactListFilter.createFilterWithType(ContactListFilter.FILTER_TYPE_STARRED_NOT_IN_GROUP);
        Intent data = new Intent().putExtra(ContactSharingUtils.EXTRA_CONTACT_LIST_FILTER, starred);
        ContactSharingUtils.handleAccountFilterResult(controller, Activity.RESULT_OK, data);
        assertEquals(ContactListFilter.FILTER_TYPE_STARRED_NOT_IN_GROUP,
                ContactListFilter2.getContactListFilter(null).getCurrentFilter().filterType);
        assertEquals(1, told[0]);

        ContactSharingUtils.handleAccountFilterResult(controller, Activity.RESULT_CANCELED,
                new Intent().putExtra(ContactSharingUtils.EXTRA_CONTACT_LIST_FILTER, ContactListFilter.createSmartGroupFilter("x")));
        assertEquals(ContactListFilter.FILTER_TYPE_STARRED_NOT_IN_GROUP, controller.getCurrentFilter().filterType);
        assertEquals(1, told[0]);
        controller.reset(); // the app-wide filter outlives the test: later lists show all contacts again
    }
}
