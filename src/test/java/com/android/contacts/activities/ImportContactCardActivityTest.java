package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactSaveService;
import com.miui.selterix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A contact card handed in as extras keyed by mime type: the card shows it; OK stores it in the
 * contacts provider as one raw contact with its rows, in the phone's account when there is no other, else in the account
 * picked in ContactEditorAccountsChangedActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportContactCardActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AccountTypeManager keeps one instance a process: drop the one an earlier test's application made.
        java.lang.reflect.Field instance = com.android.contacts.model.AccountTypeManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType("com.android.contacts", "com.example", true, true)});
    }

    private static Intent card() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("vnd.android.cursor.item/name", new ArrayList<String>(Arrays.asList("Carl")));
        intent.putStringArrayListExtra("vnd.android.cursor.item/phone_v2", new ArrayList<String>(Arrays.asList("10010")));
        intent.putStringArrayListExtra("vnd.android.cursor.item/email_v2", new ArrayList<String>(Arrays.asList("carl@example.com")));
        return intent;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void theCardIsShownAndOkKeepsItOnThePhoneWhenThereIsNoAccount() throws Exception {
        ImportContactCardActivity activity = Robolectric.buildActivity(ImportContactCardActivity.class, card()).setup().get();
        assertEquals("Carl", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.ok).performClick();
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<String> rows = ContactEditorActivityTest.rows("account_type='com.android.contacts.default'");
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("default vnd.android.cursor.item/name Carl",
                "default vnd.android.cursor.item/phone_v2 10010", "default vnd.android.cursor.item/email_v2 carl@example.com")));
        Intent numbers = shadowOf(app).getNextStartedService();
        assertEquals(ContactSaveService.class.getName(), numbers.getComponent().getClassName());
        assertEquals("[10010]", Arrays.toString(numbers.getStringArrayExtra("phoneNumbers")));
    }

    /** A card with a birthday: the birthday is listed and stored with the rest. */
    @Test
    public void theCardsBirthdayIsShownAndKept() throws Exception {
        Intent intent = card();
        intent.putStringArrayListExtra("vnd.android.cursor.item/contact_event", new ArrayList<String>(Arrays.asList("1990-05-17")));
        ImportContactCardActivity activity = Robolectric.buildActivity(ImportContactCardActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        activity.findViewById(R.id.ok).performClick();
        idleUntil(activity::isFinishing);
        List<String> rows = ContactEditorActivityTest.rows("account_type='com.android.contacts.default'");
        assertTrue(rows.toString(), rows.contains("default vnd.android.cursor.item/contact_event 1990-05-17"));
    }

    @Test
    public void okAsksForTheAccountAndSavesTheCardThere() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.example"));
        ActivityController<ImportContactCardActivity> controller =
                Robolectric.buildActivity(ImportContactCardActivity.class, card()).setup();
        ImportContactCardActivity activity = controller.get();
        activity.findViewById(R.id.ok).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactEditorAccountsChangedActivity.class.getName(), ask.getComponent().getClassName());

        // The one account is offered; OK picks it.
        ContactEditorAccountsChangedActivity chooser =
                Robolectric.buildActivity(ContactEditorAccountsChangedActivity.class, ask).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals("me@example.com", picked.getStringExtra("account_name"));

        shadowOf(activity).receiveResult(ask, shadowOf(chooser).getResultCode(), picked);
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<String> rows = ContactEditorActivityTest.rows("account_type='com.example'");
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.contains("me@example.com vnd.android.cursor.item/name Carl"));
    }
}
