package com.android.contacts.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.ContactSaveService;
import com.android.contacts.activities.ContactEditorActivity;
import com.android.contacts.activities.ContactEditorActivityTest;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.activities.UnknownContactActivity;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.picker.PickerAllFragment;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * "Add to an existing contact" from the unknown number's screen: its INSERT_OR_EDIT opens the
 * picker, the tapped contact opens in the editor with the number added, and saving stores the
 * number as a new row of that contact in the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToExistingContactTest {
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theNumberJoinsThePickedContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = com.android.contacts.model.AccountTypeManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", "10010", null))
                .setClass(app, UnknownContactActivity.class)
                .setType("vnd.android.cursor.item/calls").putExtra("number", "10010");
        UnknownContactActivity unknown = Robolectric.buildActivity(UnknownContactActivity.class, view).setup().get();
        idle();
        UnknownContactFragment fragment = null;
        for (android.app.Fragment f : unknown.getFragmentManager().getFragments()) {
            if (f instanceof UnknownContactFragment) {
                fragment = (UnknownContactFragment) f;
            }
        }
        // The "add" menu's second choice.
        new ChoiceDialogListener(fragment).onClick(null, 1);
        Intent insertOrEdit = shadowOf(unknown).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, insertOrEdit.getAction());
        assertEquals(ContactPhonePickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(insertOrEdit, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        Uri ann = ContactLoaderTest.addAnn();
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType("com.android.contacts", "com.example", true, true)});
        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, insertOrEdit)
                .setup().get();
        idle();
        assertEquals("Choose a contact", picker.getTitle().toString()); // the bar's title
        PickerAllFragment page = (PickerAllFragment) picker.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        ContactListItemView row = (ContactListItemView) list.getAdapter().getView(0, null, list);
        page.onItemClick(list, row, 0, 2L);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ann, edit.getData());
        assertTrue(picker.isFinishing());

        ContactEditorActivity editor = Robolectric.buildActivity(ContactEditorActivity.class, edit).setup().get();
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < 200 && numbers.size() < 2; i++) {
            idle();
            numbers.clear();
            LinearLayout content = (LinearLayout) editor.findViewById(R.id.content);
            for (int j = 0; j < content.getChildCount(); j++) {
                View field = content.getChildAt(j);
                if ("vnd.android.cursor.item/phone_v2".equals(field.getTag())) {
                    numbers.add(((EditText) field).getText().toString());
                }
            }
        }
        assertEquals("[10086, 10010]", numbers.toString());
        shadowOf(app).clearStartedServices();
        editor.findViewById(R.id.done).performClick();
        Intent save = shadowOf(app).getNextStartedService();
        assertNotNull(save);
        Robolectric.buildService(ContactSaveService.class, save).create().startCommand(0, 1);
        idle();
        Cursor phones = app.getContentResolver().query(Uri.withAppendedPath(ann, "data"), new String[] {"data1"},
                "mimetype='vnd.android.cursor.item/phone_v2'", null, "_id");
        List<String> stored = new ArrayList<String>();
        while (phones.moveToNext()) {
            stored.add(phones.getString(0));
        }
        phones.close();
        assertEquals("[10086, 10010]", stored.toString());
    }
}
