package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact opened as the lists open it (ContactsUtils.startViewActivity, ACTION_VIEW on the
 * contact): the screen loads it from the contacts provider and shows its name and its data rows;
 * a contact that is gone closes the screen. ContactLoaderTest adds the contact ("Ann").
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    private static ContactDetailActivity open(Uri uri) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.startViewActivity(list, uri, new Bundle());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.contactData == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void showsTheContactNamedInTheIntent() throws Exception {
        Uri ann = ContactLoaderTest.addAnn();
        ContactDetailActivity activity = open(ann);
        assertEquals("Ann", activity.getTitle().toString());
        assertEquals(ann, activity.contactUri);
        // The detail list: the header with the name, then the contact's data rows.
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals("Ann", ((TextView) adapter.getView(0, null, list).findViewById(R.id.name)).getText().toString());
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i < adapter.getCount(); i++) {
            TextView data = (TextView) adapter.getView(i, null, list).findViewById(R.id.data);
            if (data != null) {
                rows.add(data.getText().toString());
            }
        }
        assertTrue(rows.toString(), rows.contains("10086") && rows.contains("ann@example.com"));
    }

    /** The header shows the contact's photo, and its star stars or unstars the contact. */
    @Test
    public void theHeaderShowsThePhotoAndItsStarTogglesTheFavorite() throws Exception {
        Uri ann = ContactLoaderTest.addAnn();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContactLoaderTest.addRow(1, "vnd.android.cursor.item/photo", png.toByteArray());
        ContactDetailActivity activity = open(ann);
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        View header = list.getAdapter().getView(0, null, list);
        Drawable photo = ((ImageView) header.findViewById(R.id.photo)).getDrawable();
        assertTrue(photo instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) photo).getBitmap().getWidth());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        ImageView star = (ImageView) header.findViewById(R.id.star);
        assertEquals(Boolean.TRUE, star.getTag());
        star.performClick();
        assertEquals(Boolean.FALSE, star.getTag());
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(ContactSaveService.class.getName(), save.getComponent().getClassName());
        assertEquals(false, save.getBooleanExtra("starred", true));
        assertEquals("[" + activity.contactData.getLookupUri() + "]",
                java.util.Arrays.toString(save.getStringArrayExtra("contactUris")));
    }

    /** A contact without a photo: the header shows its name's word photo, or with word photos off the stock picture. */
    @Test
    public void theHeaderOfAContactWithoutAPhotoShowsAPicture() throws Exception {
        Uri ann = ContactLoaderTest.addAnn();
        ContactDetailActivity activity = open(ann);
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        Drawable word = ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.photo)).getDrawable();
        assertTrue("no picture", ((BitmapDrawable) word).getBitmap() != null);
        assertEquals(-1, shadowOf(word).getCreatedFromResId());
        normerio.miui.util.ContactPhotoUtils.setUseWordPhoto(activity, false);
        Drawable stock = ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.photo)).getDrawable();
        assertEquals(R.drawable.contact_detail_default_photo, shadowOf(stock).getCreatedFromResId());
    }

    /** Contacts from the dock, a contact tapped: the header shows its name and its star on the screen. */
    @Test
    public void theHeaderShowsTheNameAndTheStarOnTheScreen() throws Exception {
        ContactLoaderTest.addAnn();
        ListView contacts = PeopleActivityTest.openContacts(PeopleActivityTest.fromDock("PeopleActivity"), 1).getListView();
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, contacts.getAdapter().getItemId(0));
        ContactDetailActivity detail = PeopleActivityTest.next(ContactDetailActivity.class);
        View window = detail.getWindow().getDecorView();
        for (int i = 0; i < 200 && !shownTexts(window).contains("10086"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View header = ((ListView) detail.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list)).getChildAt(0);
        TextView name = (TextView) header.findViewById(R.id.name);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("the name is off the screen", name.getGlobalVisibleRect(shown)
                && shown.width() >= name.getPaint().measureText("Ann"));
        assertTrue("the star is off the screen", header.findViewById(R.id.star).getGlobalVisibleRect(shown)
                && shown.width() == header.findViewById(R.id.star).getWidth() && shown.width() > 0);
    }

    /** A number's row calls; its secondary action sends a text to the number. */
    @Test
    public void aNumbersSecondaryActionTextsIt() throws Exception {
        ContactDetailActivity activity = open(ContactLoaderTest.addAnn());
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView data = (TextView) row.findViewById(R.id.data);
            if (data != null && data.getText().toString().equals("10086")) {
                View text = row.findViewById(R.id.secondary_action_view_container);
                assertEquals(View.VISIBLE, text.getVisibility());
                text.performClick();
                Intent sms = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, sms.getAction());
                assertEquals("smsto:10086", sms.getDataString());
                return;
            }
        }
        throw new AssertionError("no row for the number");
    }

    /** A call of the number in the call log, as the phone logs it: its type and its length in seconds, some minutes ago. */
    public static void logCall(String number, int type, long seconds) {
        android.content.ContentValues call = new android.content.ContentValues();
        call.put(android.provider.CallLog.Calls.NUMBER, number);
        call.put(android.provider.CallLog.Calls.TYPE, type);
        call.put(android.provider.CallLog.Calls.DURATION, seconds);
        call.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis() - 3 * 60000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call);
    }

    /** The texts that the window shows on the screen, top to bottom. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getGlobalVisibleRect(new android.graphics.Rect()) && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Contacts from the dock, the contact's row tapped: its detail shows its answered and placed calls with their lengths. */
    @Test
    public void theDetailOpenedFromTheListShowsTheAnsweredAndPlacedCalls() throws Exception {
        ContactLoaderTest.addAnn();
        logCall("10086", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        logCall("10086", android.provider.CallLog.Calls.OUTGOING_TYPE, 12);
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        ListView contacts = PeopleActivityTest.openContacts(people, 1).getListView();
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, contacts.getAdapter().getItemId(0));
        ContactDetailActivity detail = PeopleActivityTest.next(ContactDetailActivity.class);
        View window = detail.getWindow().getDecorView();
        for (int i = 0; i < 200 && !shownTexts(window).contains("Outgoing 12 s"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shownTexts(window).toString(), shownTexts(window).containsAll(java.util.Arrays.asList("Incoming 30 s", "Outgoing 12 s")));
    }

    /** A call of the contact's detail long-pressed, "Delete this call" and OK: the call leaves the screen. */
    @Test
    public void aCallLongPressedInTheDetailIsDeleted() throws Exception {
        ContactLoaderTest.addAnn();
        logCall("10086", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        logCall("10086", android.provider.CallLog.Calls.OUTGOING_TYPE, 12);
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        ListView contacts = PeopleActivityTest.openContacts(people, 1).getListView();
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, contacts.getAdapter().getItemId(0));
        View window = PeopleActivityTest.next(ContactDetailActivity.class).getWindow().getDecorView();
        for (int i = 0; i < 200 && !shownTexts(window).contains("Outgoing 12 s"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View call = find(window, "Outgoing 12 s");
        for (; !(call instanceof com.android.contacts.detail.ActionsViewContainer); ) {
            call = (View) call.getParent();
        }
        call.performLongClick();
        ListView menu = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Delete this call", String.valueOf(menu.getAdapter().getItem(0)));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        com.miui.selterix.host.Host.startServices(people.getApplication()); // the host runs the delete, so a later reload agrees
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < 500 && shownTexts(window).contains("Outgoing 12 s"); i++) { // the detail reloads from its worker
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shownTexts(window).toString(), shownTexts(window).contains("Incoming 30 s") && !shownTexts(window).contains("Outgoing 12 s"));
    }

    /** A number of the contact's detail long-pressed offers to copy it. */
    @Test
    public void aNumberLongPressedInTheDetailOffersItsCopy() throws Exception {
        View window = open(ContactLoaderTest.addAnn()).getWindow().getDecorView();
        for (int i = 0; i < 200 && find(window, "10086") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View number = find(window, "10086");
        while (!(number.getParent() instanceof ListView)) {
            number = (View) number.getParent();
        }
        number.performLongClick();
        ListView menu = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Copy text", String.valueOf(menu.getAdapter().getItem(0)));
    }

    /**
     * The contact's ringtone row tapped: the app's ringtone picker lists the ringtone that the user
     * put in the storage's ringtone folder; it tapped and OK, the row names it and the contact
     * holds it.
     */
    @Test
    public void aRingtonePickedForTheContactIsItsRingtone() throws Exception {
        java.io.File ringtone = addRingtone();
        ContactDetailActivity activity = open(ContactLoaderTest.addAnn());
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        int position = rowShowing(list, "Default ringtone");
        pickRingtone(activity, list, position, "Bell");
        assertEquals(position, rowShowing(list, "Bell.ogg"));
        assertEquals(Uri.fromFile(ringtone).toString(), activity.contactData.getCustomRingtone());
    }

    /**
     * The picker lists the phone's default ringtone first, named after the sound it stands for;
     * it tapped and OK, the contact has no ringtone of its own and the row says so.
     */
    @Test
    public void theDefaultPickedForTheContactClearsItsRingtone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri bell = Uri.fromFile(addRingtone());
        android.media.RingtoneManager.setActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_RINGTONE, bell);
        Uri ann = ContactLoaderTest.addAnn();
        Robolectric.buildService(ContactSaveService.class,
                ContactSaveService.createSetRingtoneIntent(app, ann, bell.toString())).create().startCommand(0, 1);
        ContactDetailActivity activity = open(ann);
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        int position = rowShowing(list, "Bell.ogg");
        pickRingtone(activity, list, position, "Default (Bell.ogg)");
        assertEquals(position, rowShowing(list, "Default ringtone"));
        assertEquals(null, activity.contactData.getCustomRingtone());
    }

    /** The contact's picker is given no title: its tabs name what they list by the browser's default. */
    @Test
    public void theContactsRingtonePickerNamesItsTabs() throws Exception {
        ContactDetailActivity activity = open(ContactLoaderTest.addAnn());
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        int position = rowShowing(list, "Default ringtone");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        View shown = Robolectric.buildActivity(miui.mihome.resourcebrowser.activity.ResourceActivity.class, new Intent(pick))
                .setup().get().getWindow().getDecorView();
        assertTrue(find(shown, "Local Resources") != null && find(shown, "Online Resources") != null);
    }

    /** The ringtone that the user put in the storage's ringtone folder. */
    private static java.io.File addRingtone() throws Exception {
        java.io.File ringtone = new java.io.File(miui.mihome.resourcebrowser.StoragePaths.RINGTONE_DIR_1A, "Bell.ogg");
        ringtone.getParentFile().mkdirs();
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("media/Lock.ogg")) {
            java.nio.file.Files.copy(in, ringtone.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return ringtone;
    }

    /**
     * The contact's ringtone row at the position tapped, the app's ringtone picker opens; the entry
     * that shows the title tapped and OK, the pick is saved as the contact's.
     */
    private static void pickRingtone(ContactDetailActivity activity, ListView list, int position, String title)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        android.content.pm.ResolveInfo picker = app.getPackageManager().resolveActivity(pick, 0);
        assertEquals(miui.mihome.resourcebrowser.activity.ResourceActivity.class.getName(), picker.activityInfo.name);
        miui.mihome.resourcebrowser.activity.ResourceActivity screen = Robolectric.buildActivity(
                miui.mihome.resourcebrowser.activity.ResourceActivity.class, new Intent(pick)).setup().get();
        View shown = screen.getWindow().getDecorView();
        for (int i = 0; i < 300 && find(shown, title) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View entry = find(shown, title);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        screen.getActionBar().getCustomView().findViewById(android.R.id.button2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent save = null;
        for (int i = 0; i < 300 && (save == null || !"setRingtone".equals(save.getAction())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            save = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(ContactSaveService.class, save).create().startCommand(0, 1);
    }

    /** The position of the detail's row that shows the text, once the detail shows it. */
    private static int rowShowing(ListView list, String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                if (find(list.getAdapter().getView(row, null, list), text) != null) {
                    return row;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return -1;
    }

    /** The view of the window that shows the text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aContactThatIsGoneClosesTheScreen() throws Exception {
        ContactLoaderTest.addAnn();
        assertTrue(open(Uri.parse("content://com.android.contacts/contacts/99")).isFinishing());
    }
}
