package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;

import com.android.contacts.util.ContactSharingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The account filter screen that the display options open: named for their row, it lists "all contacts" first and returns the chosen filter. */
@RunWith(RobolectricTestRunner.class)
public class AccountFilterActivityTest {
    @Test
    public void allContactsRowIsCheckedForNoFilterAndIsReturnedWhenChosen() throws Exception {
        Intent start = new Intent().putExtra(ContactSharingUtils.EXTRA_CURRENT_FILTER,
                ContactListFilter.createAccountFilter(null));
        ActivityController<AccountFilterActivity> controller =
                Robolectric.buildActivity(AccountFilterActivity.class, start).setup();
        AccountFilterActivity activity = controller.get();
        assertEquals("Contacts to show", activity.getTitle().toString()); // its bar names it as the display options' row does
        for (int i = 0; i < 50 && activity.listView.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        activity.listView.measure(0, 0);
        activity.listView.layout(0, 0, 480, 800);
        CheckedTextView first = (CheckedTextView) activity.listView.getAdapter().getView(0, null, activity.listView);
        assertTrue(first.isChecked());

        activity.listView.performItemClick(first, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ContactListFilter chosen = shadowOf(activity).getResultIntent()
                .getParcelableExtra(ContactSharingUtils.EXTRA_CONTACT_LIST_FILTER);
        assertNull(chosen.account);
        assertTrue(activity.isFinishing());
    }
}
