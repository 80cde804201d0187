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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.contacts.ContactLoaderTest;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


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
        // Ann's nickname is saved; 10010 is nobody's, so it gets none, and the toast says so.
        assertEquals("Numbers that are in no contact got no nickname", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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

    /** The auto button (shown in simplified Chinese) offers a custom nickname, which every contact's row gets. */
    @Test
    public void theCustomNicknameGoesToEveryContactsRow() {
        ContactLoaderTest.addAnn();
        Intent intent = new Intent(Intent.ACTION_PICK).setType("vnd.android.cursor.item/nickname");
        intent.putExtra("numbers", new String[] {"10086", "10010"});
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.SIMPLIFIED_CHINESE);
        try {
            NickNameEditActivity activity = Robolectric.buildActivity(NickNameEditActivity.class, intent).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.contact_list);
            android.widget.Button auto = (android.widget.Button) activity.findViewById(R.id.auto_nickname);
            // The screen shows the list and the button that reads its word, no empty field under them.
            assertEquals(java.util.Arrays.asList(list, auto), shownChildren((ViewGroup) list.getParent()));
            assertEquals("Auto nickname", auto.getText().toString());
            auto.performClick();
            ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
            shadowOf(android.os.Looper.getMainLooper()).idle();

            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            EditText field = (EditText) dialog.findViewById(R.id.custom_dialog_content);
            // The dialog shows its field alone, under its title.
            assertEquals(java.util.Arrays.asList(field), shownChildren((ViewGroup) field.getParent()));
            assertTrue(ContactDetailActivityTest.shownTexts(dialog.getWindow().getDecorView()).contains("Custom nickname"));
            assertEquals("Nickname", field.getHint().toString());
            field.setText("Boss");
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.widget.TextView ann = (android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nick_name);
            assertEquals("Boss", ann.getText().toString());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    static java.util.List<View> shownChildren(ViewGroup group) {
        java.util.List<View> shown = new java.util.ArrayList<View>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isShown()) {
                shown.add(group.getChildAt(i));
            }
        }
        return shown;
    }
}
