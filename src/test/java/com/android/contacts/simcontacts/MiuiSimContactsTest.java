package com.android.contacts.simcontacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SIM contacts screen (the import/export settings open it): the card's contacts are listed. */
@RunWith(RobolectricTestRunner.class)
public class MiuiSimContactsTest {
    /** The SIM card's phone book: two contacts, and room for 250. */
    public static class IccProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (projection == null) {
                projection = new String[] {"count"};
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().startsWith("/adn")) {
                return cursor;
            }
            for (Object[] contact : new Object[][] {{"Ann", "5551234", 1L}, {"Bob", "5559999", 2L}}) {
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("name", contact[0]);
                values.put("number", contact[1]);
                values.put("_id", contact[2]);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = values.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheContactsOfTheCard() throws Exception {
        Robolectric.setupContentProvider(IccProvider.class, "icc");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiuiSimContacts.class)
                .putExtra("account_name", "me@example.com").putExtra("account_type", "com.example");
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("Bob", name.getText().toString());
    }
}
