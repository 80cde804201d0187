package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact editor as the app opens it: a new contact from the dialer's INSERT intent (its
 * number filled in) and a loaded contact from ContactsUtils.editContact; "done" hands the edits to
 * ContactSaveService, which stores them in the contacts provider and calls the editor back to close.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEditorActivityTest {
    /** The data rows that the contacts provider holds, as "mimetype value" of each raw contact's account. */
    static List<String> rows(String selection) {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
                new String[] {Data.MIMETYPE, "data1", RawContacts.ACCOUNT_NAME}, selection, null, Data._ID);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(2) + " " + cursor.getString(0) + " " + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AccountTypeManager keeps one instance a process: drop the one an earlier test's application made.
        java.lang.reflect.Field instance = com.android.contacts.model.AccountTypeManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The loaded contact's account syncs contacts both ways, so its raw contact can be edited.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType("com.android.contacts", "com.example", true, true)});
        shadowOf(app).clearStartedServices();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<EditText> fields(ContactEditorActivity activity) {
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.content);
        List<EditText> fields = new ArrayList<EditText>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) {
                fields.add((EditText) content.getChildAt(i));
            }
        }
        return fields;
    }

    public static EditText field(ContactEditorActivity activity, String mimeType) {
        for (EditText field : fields(activity)) {
            if (mimeType.equals(field.getTag())) {
                return field;
            }
        }
        return null;
    }

    /** Presses done, runs the save service on what it was sent, and waits for the editor to close. */
    private void saveAndWait(ContactEditorActivity activity) throws InterruptedException {
        activity.findViewById(R.id.done).performClick();
        Intent save = shadowOf(app).getNextStartedService();
        assertNotNull(save);
        Robolectric.buildService(ContactSaveService.class, save).create().startCommand(0, 1);
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewContactFromTheDialerIsStoredAsARawContactWithItsRows() throws Exception {
        // As the dialer's "new contact" sends it.
        Intent intent = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        Bundle extras = new Bundle();
        extras.putString("phone", "10010");
        intent.putExtras(extras);
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class,
                ContactsUtils.setIntentPackage(app, intent)).setup().get();
        assertEquals("10010", field(activity, "vnd.android.cursor.item/phone_v2").getText().toString());
        field(activity, "vnd.android.cursor.item/name").setText("Bob");
        saveAndWait(activity);
        List<String> rows = rows(null);
        assertTrue(rows.toString(), rows.contains("null vnd.android.cursor.item/phone_v2 10010"));
        assertTrue(rows.toString(), rows.contains("null vnd.android.cursor.item/name Bob"));
        // The e-mail field was left empty: no row for it.
        assertEquals(rows.toString(), 2, rows.size());
    }

    /** With two accounts and none chosen for new contacts, the account is asked first and the contact goes there. */
    @Test
    public void aNewContactGoesToTheAccountThatTheUserPicks() throws Exception {
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("me@example.com", "com.example"));
        shadowOf(accounts).addAccount(new Account("you@example.com", "com.example"));
        Intent intent = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactEditorAccountsChangedActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("account_name", "you@example.com").putExtra("account_type", "com.example"));
        field(activity, "vnd.android.cursor.item/name").setText("Dan");
        saveAndWait(activity);
        assertEquals("[you@example.com vnd.android.cursor.item/name Dan]", rows(null).toString());
    }

    @Test
    public void anEditedNumberOfALoadedContactIsUpdatedInItsRow() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.editContact(detail, ContactLoaderTest.addAnn());
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        idleUntil(() -> field(activity, "vnd.android.cursor.item/phone_v2") != null);
        EditText phone = field(activity, "vnd.android.cursor.item/phone_v2");
        assertEquals("10086", phone.getText().toString());
        phone.setText("10000");
        saveAndWait(activity);
        assertEquals("[me@example.com vnd.android.cursor.item/name Ann, me@example.com vnd.android.cursor.item/phone_v2 10000,"
                + " me@example.com vnd.android.cursor.item/email_v2 ann@example.com]", rows(null).toString());
    }

    /** The group field opens the group picker with the contact's groups; the picked ones are saved as its rows. */
    @Test
    public void theGroupsPickedForALoadedContactAreSavedAsItsRows() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.editContact(detail, ContactLoaderTest.addAnn());
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        idleUntil(() -> field(activity, "vnd.android.cursor.item/phone_v2") != null);
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GroupMembershipActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(new java.util.HashSet<Long>(), pick.getSerializableExtra("extra_group_ids"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("extra_group_ids", new ArrayList<Long>(java.util.Arrays.asList(7L))));
        saveAndWait(activity);
        assertTrue(rows(null).toString(), rows(null).contains("me@example.com vnd.android.cursor.item/group_membership 7"));
    }

    /** The photo: a tap offers its sources, the gallery's picture goes to the crop screen, and the crop is saved. */
    @Test
    public void aPhotoFromTheGalleryIsCroppedAndSavedAsThePhotoRow() throws Exception {
        Intent intent = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        field(activity, "vnd.android.cursor.item/name").setText("Eve");
        activity.findViewById(R.id.edit_photo).performClick();
        android.app.AlertDialog popup = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(3, popup.getListView().getAdapter().getCount());
        popup.getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropPhotoAcitvity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture, crop.getData());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
        saveAndWait(activity);
        Cursor photo = app.getContentResolver().query(Data.CONTENT_URI, new String[] {"data15"},
                Data.MIMETYPE + "='vnd.android.cursor.item/photo'", null, null);
        assertTrue(photo.moveToFirst());
        assertTrue(photo.getBlob(0).length > 0);
        photo.close();
    }

    /** The photo's Take photo, with a camera that writes its picture to the request's output: a cancel changes nothing, a shot is cropped and saved. */
    @Test
    public void aPhotoTakenByTheCameraIsCroppedAndSavedAsThePhotoRow() throws Exception {
        Intent intent = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        field(activity, "vnd.android.cursor.item/name").setText("Eve");
        activity.findViewById(R.id.edit_photo).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.edit_photo).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropPhotoAcitvity cropper = Robolectric.buildActivity(CropPhotoAcitvity.class, crop).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick(); // OK
        idleUntil(cropper::isFinishing);
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        saveAndWait(activity);
        Cursor photo = app.getContentResolver().query(Data.CONTENT_URI, new String[] {"data15"},
                Data.MIMETYPE + "='vnd.android.cursor.item/photo'", null, null);
        assertTrue(photo.moveToFirst());
        assertEquals(CropPhotoAcitvity.PHOTO_SIZE, android.graphics.BitmapFactory.decodeByteArray(photo.getBlob(0), 0, photo.getBlob(0).length).getWidth());
        photo.close();
    }

    @Test
    public void backWithUnsavedChangesAsksFirstAndWithoutChangesCloses() throws Exception {
        Intent intent = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        ContactEditorActivity untouched = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());

        ContactEditorActivity edited = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        field(edited, "vnd.android.cursor.item/name").setText("Bob");
        edited.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edited.isFinishing());
        assertNotNull(edited.getFragmentManager().findFragmentByTag("cancelEditor"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** "New contact" from the people list: its empty fields say what each takes, as the user sees no other label. */
    @Test
    public void theEmptyFieldsOfANewContactSayWhatEachTakes() {
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(R.id.menu_add_contact));
        ContactEditorActivity editor = PeopleActivityTest.next(ContactEditorActivity.class);
        List<String> hints = new ArrayList<String>();
        for (EditText field : fields(editor)) {
            hints.add(String.valueOf(field.getHint()));
        }
        assertEquals(java.util.Arrays.asList("Name", "Phone", "Email"), hints);
    }

    /** A contact saved with a name only, its row's "Edit contact" in the people list: the editor offers an e-mail, which is saved. */
    @Test
    public void aContactWithoutAnEmailGetsOneInTheEditor() throws Exception {
        PeopleActivityTest.addContact("Bob");
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        PeopleActivityTest.openContacts(people, 1).getListView().getChildAt(0).performLongClick();
        android.widget.ListView menu = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("Edit contact".equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getAdapter().getItemId(i));
            }
        }
        ContactEditorActivity activity = PeopleActivityTest.next(ContactEditorActivity.class);
        idleUntil(() -> field(activity, "vnd.android.cursor.item/name") != null);
        EditText email = field(activity, "vnd.android.cursor.item/email_v2");
        assertNotNull("no e-mail field", email);
        email.setText("bob@example.com");
        shadowOf(app).clearStartedServices();
        saveAndWait(activity);
        assertTrue(rows(null).toString(), rows(null).contains("null vnd.android.cursor.item/email_v2 bob@example.com"));
    }
}
