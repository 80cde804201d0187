package com.android.contacts.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.activities.ContactDetailActivityTest;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone picker as mms' recipient picker opens it (GET_MULTIPLE_PHONES of phone_v2): its first
 * page lists the numbers of the contacts provider, a tap checks one, select all checks the rest,
 * and done hands the checked numbers back under "com.android.contacts.extra.PHONE_URIS".
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePickerTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The intent of mms' NewMessageActivity.pickContacts. */
    private static Intent recipientPickerIntent() {
        Intent intent = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        intent.putExtra("android.intent.extra.include_unknown_numbers", true);
        return intent;
    }

    @Test
    public void recipientPickerListsNumbersAndReturnsTheCheckedOne() throws Exception {
        ContactLoaderTest.addContact("Alice", "13800000001");
        ContactLoaderTest.addContact("Bob", "13800000002");
        Intent intent = recipientPickerIntent();
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ContactPhonePickerActivity.class.getName(), resolved.activityInfo.name);

        ContactPhonePickerActivity activity = Robolectric.buildActivity(ContactPhonePickerActivity.class, intent)
                .setup().get();
        idle();
        // The edit bar's submit reads Done (the recipients are picked, not deleted).
        List<String> texts = ContactDetailActivityTest.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Done"));
        PickerAllFragment page = (PickerAllFragment) activity.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ContactListItemView row = (ContactListItemView) list.getAdapter().getView(1, null, list);
        assertEquals("Bob", row.getNameTextView().getText().toString());

        page.onItemClick(list, row, 1, 4L);
        assertTrue(row.isChecked());
        assertTrue(activity.isChecked(Uri.parse("content://com.android.contacts/data/phones/4")));
        // The edit bar's select all checks the other number too; done returns both, in checking order.
        activity.setAllSelected(true);
        activity.submitSelection();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Parcelable[] uris = shadowOf(activity).getResultIntent()
                .getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
        assertArrayEquals(new Parcelable[] {Uri.parse("content://com.android.contacts/data/phones/4"),
                Uri.parse("content://com.android.contacts/data/phones/2")}, uris);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
    public void editBarShowsTitleAndButtonsWhole() throws Exception {
        ContactLoaderTest.addContact("Alice", "13800000001");
        ContactPhonePickerActivity activity = Robolectric.buildActivity(ContactPhonePickerActivity.class,
                recipientPickerIntent()).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        TextView selectAll = root.findViewById(android.R.id.button2);
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            ViewGroup bar = (ViewGroup) selectAll.getParent();
            for (int i = 0; i < bar.getChildCount(); i++) {
                TextView view = (TextView) bar.getChildAt(i);
                float text = view.getPaint().measureText(view.getText().toString());
                assertTrue(view.getText() + ": " + text + " > " + view.getWidth(),
                        text <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
            }
            selectAll.performClick(); // select all: the title counts it, the button turns to Select none
            idle();
        }
    }
}
