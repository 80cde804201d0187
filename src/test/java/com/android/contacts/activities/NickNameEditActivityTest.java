package com.android.contacts.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The nickname editor as mms' pickNickname opens it (PICK of vnd.android.cursor.item/nickname
 * with the recipients' "numbers"): a contact's row starts from its name, the nickname typed is
 * stored on its raw contact, and "numbers"/"names" come back index by index.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameEditActivityTest {
    /** Contact 7 "Ann" (raw contact 11) has the number 10086; 10010 is nobody's. */
    public static class NicknameProvider extends ContentProvider {
        static final List<String> writes = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            if (path.equals("/data") && "10086".equals(args[0])) {
                cursor.addRow(new Object[] {7L, "Ann", null});
            } else if (path.equals("/raw_contacts")) {
                cursor.addRow(new Object[] {11L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            writes.add("insert " + uri.getPath() + " " + values.getAsLong("raw_contact_id") + " " + values.getAsString("data1"));
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            writes.add("update " + uri.getPath());
            return 1;
        }
    }

    @Test
    public void theTypedNicknameIsStoredAndReturnedForItsNumber() {
        NicknameProvider.writes.clear();
        Robolectric.setupContentProvider(NicknameProvider.class, "com.android.contacts");
        // As MessageEditableActivityBase.pickNickname sends it.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.item/nickname");
        intent.putExtra("numbers", new String[] {"10086", "10010"});
        intent.putExtra(Intent.EXTRA_TEXT, "Add nickname");
        assertEquals(NickNameEditActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        NickNameEditActivity activity = Robolectric.buildActivity(NickNameEditActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.contact_list);
        assertEquals(2, list.getAdapter().getCount());
        android.widget.TextView ann = (android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nick_name);
        assertEquals("Ann", ann.getText().toString());
        android.widget.TextView stranger = (android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nick_name);
        assertFalse(stranger.isEnabled());

        ann.setText("Annie");
        View save = new View(activity);
        save.setId(android.R.id.button2);
        activity.onClick(save);
        assertEquals("[insert /data/nickname 11 Annie]", NicknameProvider.writes.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new String[] {"10086", "10010"}, result.getStringArrayExtra("numbers"));
        assertArrayEquals(new String[] {"Annie", null}, result.getStringArrayExtra("names"));
    }
}
