package com.android.contacts.quickcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.android.contacts.activities.UnknownContactActivity;

import java.util.Arrays;
import java.util.List;

import miui.provider.QuickContactLauncher;
import selterix.a.ActivationHelper;

/**
 * Quick contact as the code opens it: QuickContactLauncher.showQuickContact sends
 * ACTION_QUICK_CONTACT with the address and the sender's bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickContactActivityTest {
    private static Intent sentIntent(Uri uri) {
        Activity sender = Robolectric.buildActivity(Activity.class).setup().get();
        QuickContactLauncher.showQuickContact(sender, new Rect(10, 20, 110, 120), uri, 3, null);
        Intent intent = shadowOf(sender).getNextStartedActivity();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        assertEquals(QuickContactActivity.class.getName(), info.activityInfo.name);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void anAddressShowsItsActionsAndATapStartsOne() {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        Intent intent = sentIntent(Uri.parse("mailto:ann@example.com")).putExtra("name", "Ann");
        QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.tabMimeTypes.size());
        assertEquals(activity.getString(R.string.email), activity.getTabView(0).getContentDescription());
        TextView name = (TextView) activity.findViewById(R.id.unknown_photo_container).findViewById(R.id.name);
        assertEquals("Ann", name.getText().toString());

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("ann@example.com", ((ContactEntry) list.getItemAtPosition(0)).getBody());
        assertEquals(activity.getString(R.string.add_contact), ((ContactEntry) list.getItemAtPosition(1)).getBody().toString());

        list.performItemClick(list, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("ann@example.com", started.getData().getSchemeSpecificPart());
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBareNumberGetsItsActionsAndOpensAsAnUnknownContact() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        Intent intent = sentIntent(Uri.parse("tel:13800138000"));
        QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.tabMimeTypes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("vnd.android.cursor.item/phone_v2"), activity.tabMimeTypes);
        List<ContactEntry> actions = activity.actionMap.get("vnd.android.cursor.item/phone_v2");
        assertEquals("13800138000", actions.get(0).getBody());
        assertEquals(Intent.ACTION_CALL, actions.get(0).getIntent().getAction());
        Intent firewall = null;
        for (ContactEntry entry : actions) {
            if (entry instanceof FirewallActionProvider) {
                firewall = entry.getIntent();
            }
        }
        assertEquals("android.intent.action.ADD_FIREWALL", firewall.getAction());
        assertEquals("13800138000", firewall.getStringArrayExtra("numbers")[0]);

        activity.findViewById(R.id.unknown_photo_container).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnknownContactActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13800138000", open.getStringExtra("number"));
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a data row of the contact's raw contact 1 to the contacts provider. */
    private static void addRow(String mimeType, String data1, int superPrimary) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", 1);
        values.put("mimetype", mimeType);
        values.put("data1", data1);
        values.put("data2", 2);
        values.put("is_super_primary", superPrimary);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), values);
    }

    @Test
    public void aContactsDataBecomesTabsInTheirOrderWithTheFirewallLast() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"),
                new ContentValues());
        addRow("vnd.android.cursor.item/name", "Bob", 0);
        addRow("vnd.android.cursor.item/organization", "Acme", 0);
        addRow("vnd.android.cursor.item/website", "example.org", 0);
        addRow("vnd.android.cursor.item/email_v2", "bob@example.com", 0);
        addRow("vnd.android.cursor.item/phone_v2", "555-0100", 0);
        addRow("vnd.android.cursor.item/phone_v2", "5550100", 0);
        addRow("vnd.android.cursor.item/phone_v2", "555-0199", 1);
        Intent intent = sentIntent(Uri.parse("content://com.android.contacts/contacts/lookup/key/1"));
        QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.tabMimeTypes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2",
                "vnd.android.cursor.item/website", "vnd.android.cursor.item/firewall-log"),
                activity.tabMimeTypes);
        // The same number under two spellings is one action.
        assertEquals(2, activity.actionMap.get("vnd.android.cursor.item/phone_v2").size());
        assertEquals("Acme", ((TextView) activity.findViewById(R.id.company)).getText().toString());
        TextView name = (TextView) activity.findViewById(R.id.photo_container).findViewById(R.id.name);
        assertEquals("Bob", name.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A contact deleted before its card loads (no data rows) gets the default photo; the card stays. */
    @Test
    public void aDeletedContactShowsTheDefaultPhoto() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        Intent intent = sentIntent(Uri.parse("content://com.android.contacts/contacts/lookup/key/1"));
        QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View photo = activity.photoContainer.findViewById(R.id.photo);
        assertEquals(R.drawable.quickcontact_default_photo, shadowOf(photo.getBackground()).getCreatedFromResId());
        assertFalse(activity.isFinishing());
    }

    /** WCAG contrast of two colours: 4.5 and above reads well. */
    private static double contrast(int a, int b) {
        float la = android.graphics.Color.luminance(a), lb = android.graphics.Color.luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** The card's rows read on the card, its name on its header, for a contact and for a bare address. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the header's pixels
    public void theNameAndTheRowsReadOnTheirBackgrounds() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"),
                new ContentValues());
        addRow("vnd.android.cursor.item/name", "Bob", 0);
        addRow("vnd.android.cursor.item/phone_v2", "555-0100", 0);
        for (Uri uri : new Uri[] { Uri.parse("content://com.android.contacts/contacts/lookup/key/1"), Uri.parse("mailto:ann@example.com") }) {
            QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, sentIntent(uri)).setup().get();
            for (int i = 0; i < 200 && activity.tabMimeTypes.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View header = activity.findViewById(activity.photoContainer.getVisibility() == View.VISIBLE ? R.id.photo_container : R.id.unknown_photo_container);
            int headerColor = ((BitmapDrawable) header.getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(uri + " name", contrast(((TextView) header.findViewById(R.id.name)).getCurrentTextColor(), headerColor) >= 4.5);
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
            int card = ((ColorDrawable) ((View) header.getParent()).getBackground()).getColor();
            assertTrue(uri + " row " + row.getText(), contrast(row.getCurrentTextColor(), card) >= 4.5);
        }
    }

    @Test
    public void withoutActivationItSendsToActivation() {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), false);
        Intent intent = sentIntent(Uri.parse("mailto:ann@example.com"));
        QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, intent).setup().get();

        assertEquals("android.intent.action.ACTIVATION_CODE", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
