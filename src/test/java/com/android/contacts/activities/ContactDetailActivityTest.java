package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.content.Intent;
import android.content.SyncAdapterType;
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
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact opened as the lists open it (ContactsUtils.startViewActivity, ACTION_VIEW on the
 * contact): the screen loads it and shows its name and its data rows; a contact that is gone
 * closes the screen. Uses ContactLoaderTest's provider (contact 7, "Ann").
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    /** Contact 7 with a picture: its photo_id names data row 23, which holds the image. */
    public static class PhotoContactProvider extends ContactLoaderTest.OneContactProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sort);
            if (uri.getPath().equals("/contacts/7/entities")) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals("raw_contact_id") ? (Object) 11L
                            : projection[i].equals("data_id") ? (Object) 23L
                            : projection[i].equals("mimetype") ? "vnd.android.cursor.item/photo"
                            : projection[i].equals("data15") ? png.toByteArray() : null;
                }
                cursor.addRow(row);
            } else if (uri.getPath().equals("/contacts/7") && cursor.moveToFirst()) {
                MatrixCursor withPhoto = new MatrixCursor(projection);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals("photo_id") ? (Object) 23L : cursor.getString(i);
                }
                withPhoto.addRow(row);
                return withPhoto;
            }
            return cursor;
        }
    }

    private static ContactDetailActivity open(String uri) throws Exception {
        return open(uri, ContactLoaderTest.OneContactProvider.class);
    }

    private static ContactDetailActivity open(String uri, Class<? extends ContentProvider> provider) throws Exception {
        Robolectric.setupContentProvider(provider, "com.android.contacts");
        // A phone has sync adapters; Robolectric's list is null until set.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[0]);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.startViewActivity(list, Uri.parse(uri), new Bundle());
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
        ContactDetailActivity activity = open("content://com.android.contacts/contacts/7");
        assertEquals("Ann", activity.getTitle().toString());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), activity.contactUri);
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
        ContactDetailActivity activity = open("content://com.android.contacts/contacts/7", PhotoContactProvider.class);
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

    /** A number's row calls; its secondary action sends a text to the number. */
    @Test
    public void aNumbersSecondaryActionTextsIt() throws Exception {
        ContactDetailActivity activity = open("content://com.android.contacts/contacts/7");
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

    @Test
    public void aContactThatIsGoneClosesTheScreen() throws Exception {
        assertTrue(open("content://com.android.contacts/contacts/99").isFinishing());
    }
}
