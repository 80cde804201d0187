package com.android.contacts.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.android.contacts.ContactLoaderTest;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The nickname editor as mms' pickNickname opens it (PICK of vnd.android.cursor.item/nickname
 * with the recipients' "numbers"): a contact's row starts from its name, the nickname typed is
 * stored on its raw contact, and "numbers"/"names" come back index by index.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameEditActivityTest {
    @Test
    public void theTypedNicknameIsStoredAndReturnedForItsNumber() {
        // Ann has the number 10086; 10010 is nobody's.
        ContactLoaderTest.addAnn();
        // As MessageEditableActivityBase.pickNickname sends it.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.item/nickname");
        intent.putExtra("numbers", new String[] {"10086", "10010"});
        intent.putExtra(Intent.EXTRA_TEXT, "Add nickname");
        assertEquals(NickNameEditActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        NickNameEditActivity activity = Robolectric.buildActivity(NickNameEditActivity.class, intent).setup().get();
        // The title bar shows its buttons and the screen's title, no other screen's views.
        assertEquals(java.util.Arrays.asList("Cancel", "Edit nicknames", "OK"),
                ContactDetailActivityTest.shownTexts(activity.getActionBar().getCustomView()));
        ListView list = (ListView) activity.findViewById(R.id.contact_list);
        assertEquals(2, list.getAdapter().getCount());
        android.widget.TextView ann = (android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nick_name);
        assertEquals("Ann", ann.getText().toString());
        android.widget.TextView stranger = (android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nick_name);
        assertFalse(stranger.isEnabled());

        ann.setText("Annie");
        View save = activity.getActionBar().getCustomView().findViewById(android.R.id.button2);
        assertTrue(save.isShown());
        save.performClick();
        Cursor nickname = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.android.contacts/data/nickname"), new String[] {"data1"}, "raw_contact_id=1", null, null);
        assertEquals(1, nickname.getCount());
        nickname.moveToFirst();
        assertEquals("Annie", nickname.getString(0));
        nickname.close();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new String[] {"10086", "10010"}, result.getStringArrayExtra("numbers"));
        assertArrayEquals(new String[] {"Annie", null}, result.getStringArrayExtra("names"));
    }
}
