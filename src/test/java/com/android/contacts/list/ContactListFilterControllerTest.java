package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The contact list filter controller that the display options and the lists share. */
public class ContactListFilterControllerTest {
    private final int[] told = {0};
    private final ContactListFilterCallback listener = new ContactListFilterCallback() {
        @Override
        public void onContactListFilterChanged() {
            told[0]++;
        }
    };

    @Test
    public void listenersHearOnlyNotifiedChangesUntilRemoved_resetClearsTheFilter() {
        ContactListFilter2 controller = ContactListFilter2.createDefault(null);
        controller.addListener(listener);
        ContactListFilter smart = ContactListFilter.createSmartGroupFilter("Work");

        controller.setFilter(smart, false);
        assertSame(smart, controller.getCurrentFilter());
        assertEquals(0, told[0]);

        controller.setFilter(ContactListFilter.createFilterWithType(ContactListFilter.FILTER_TYPE_GROUP), true);
        assertEquals(1, told[0]);

        controller.reset();
        assertNull(controller.getCurrentFilter());
        assertEquals(2, told[0]);

        controller.removeListener(listener);
        controller.setFilter(smart, true);
        assertEquals(2, told[0]);
    }
}
