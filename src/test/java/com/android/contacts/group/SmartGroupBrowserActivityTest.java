package com.android.contacts.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.activities.ContactDetailActivityTest;
import com.android.contacts.activities.PeopleActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A smart group opened by its title, as SmartGroupDetailFragment opens it: the screen lays out under its action bar. */
@RunWith(RobolectricTestRunner.class)
public class SmartGroupBrowserActivityTest {
    @Test
    public void aTopSmartGroupOpensAndLaysOut() throws Exception {
        ContactLoaderTest.addContact("Ann", "10086");
        String title = SmartGroup.getTopSmartGroupListItem(RuntimeEnvironment.getApplication(), 0).getTitle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, title);
        SmartGroupBrowserActivity activity = Robolectric.buildActivity(SmartGroupBrowserActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    /** "By company", a finger's tap on its first row, through the window: the group's members open under its title. */
    @Test
    public void aCompanyGroupTappedOpensItsMembers() throws Exception {
        ContactLoaderTest.addContact("Ann", "10086");
        String title = SmartGroup.getTopSmartGroupListItem(RuntimeEnvironment.getApplication(), 0).getTitle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, title);
        SmartGroupBrowserActivity activity = Robolectric.buildActivity(SmartGroupBrowserActivity.class, intent)
                .setup().visible().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.miui.selterix.R.id.smart_group_list);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(list.getChildAt(0));
        assertEquals(SmartGroup.getSmartGroupTitle(0), activity.getActionBar().getTitle().toString());
    }

    /** "By company": a group's row shows its member count apart from its title, not run on ("No company1 contact"). */
    @Test
    public void aGroupsCountStandsApartFromItsTitle() throws Exception {
        ContactLoaderTest.addContact("Ann", "10086");
        SmartGroupBrowserActivity activity = open(0, "No company");
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.widget.ListView) activity.findViewById(
                com.miui.selterix.R.id.smart_group_list)).getChildAt(0);
        android.widget.TextView title = (android.widget.TextView) row.getChildAt(row.getChildCount() - 2);
        android.view.View count = row.getChildAt(row.getChildCount() - 1);
        float titleEnd = title.getLeft() + title.getTotalPaddingLeft() + title.getLayout().getLineRight(0);
        assertTrue(titleEnd + " to " + count.getLeft(),
                count.getLeft() - titleEnd >= 8 * activity.getResources().getDisplayMetrics().density);
    }

    /** "By company" turned with the phone: the screen comes back with its groups, the restored list's. */
    @Test
    public void aTurnedScreenShowsItsGroupsAgain() throws Exception {
        ContactLoaderTest.addContact("Ann", "10086");
        String title = SmartGroup.getTopSmartGroupListItem(RuntimeEnvironment.getApplication(), 0).getTitle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, title);
        org.robolectric.android.controller.ActivityController<SmartGroupBrowserActivity> controller =
                Robolectric.buildActivity(SmartGroupBrowserActivity.class, intent).setup().visible();
        controller.recreate();
        android.view.View list = controller.get().findViewById(com.miui.selterix.R.id.smart_group_list);
        for (int i = 0; i < 200 && !ContactDetailActivityTest.shownTexts(list).contains("No company"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ContactDetailActivityTest.shownTexts(list).contains("No company"));
    }

    /** "Frequently contacted" opened: its bar's title and subtitle (Smart groups) read on the bar's background. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bar's pixels
    public void theBarsTitleAndSubtitleReadOnIt() throws Exception {
        SmartGroupBrowserActivity activity = open(2, "Not contacted for 6 months");
        android.view.View window = activity.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        for (CharSequence text : new CharSequence[] {activity.getActionBar().getTitle(), activity.getActionBar().getSubtitle()}) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
            window.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            android.widget.TextView shown = (android.widget.TextView) found.get(0); // the bar's, above the list
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            int bar = drawn.getPixel(1, at[1] + shown.getHeight() / 2);
            assertTrue(text + " on " + Integer.toHexString(bar),
                    com.xiaomi.market.ui.MarketStoreTest.contrast(shown.getCurrentTextColor(), bar) >= 4.5);
        }
    }

    /** A finger's tap on the view, through the window. */
    private static void tap(android.view.View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + (action == android.view.MotionEvent.ACTION_UP ? 50 : 0),
                    action, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0);
            row.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** "By company", Acme tapped and its "Message the group" chosen: the picker lists the numbers of Acme's two contacts, not Cid's. */
    @Test
    public void messageTheGroupPicksAmongItsMembers() throws Exception {
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Ann", "10086"), "vnd.android.cursor.item/organization", "Acme");
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Bob", "10010"), "vnd.android.cursor.item/organization", "Acme");
        ContactLoaderTest.addContact("Cid", "10000");
        SmartGroupBrowserActivity activity = open(0, "Acme");
        tap(((android.widget.ListView) activity.findViewById(com.miui.selterix.R.id.smart_group_list)).getChildAt(0));
        shadowOf(activity).clickMenuItem(com.miui.selterix.R.id.menu_group_sms);
        com.android.contacts.activities.ContactPhonePickerActivity picker = PeopleActivityTest.next(
                com.android.contacts.activities.ContactPhonePickerActivity.class);
        android.view.View page = picker.getFragmentManager().findFragmentByTag("com.android.contacts.picker.PickerAllFragment").getView();
        for (int i = 0; i < 100 && !ContactDetailActivityTest.shownTexts(page).contains("Ann"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = ContactDetailActivityTest.shownTexts(page);
        assertTrue(shown.toString(), shown.contains("Ann") && shown.contains("Bob") && !shown.contains("Cid"));
    }

    /** "By company", Acme tapped, its member long-pressed and "Delete contact": the user is asked, and on OK the contact is gone. */
    @Test
    public void deleteContactInAMembersMenuDeletesTheContact() throws Exception {
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Ann", "10086"), "vnd.android.cursor.item/organization", "Acme");
        SmartGroupBrowserActivity activity = open(0, "Acme");
        tap(((android.widget.ListView) activity.findViewById(com.miui.selterix.R.id.smart_group_list)).getChildAt(0));
        android.widget.ListView members = (android.widget.ListView) activity.findViewById(
                com.miui.selterix.R.id.smart_group_detail_container).findViewById(android.R.id.list);
        for (int i = 0; i < 100 && members.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        members.getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(((ixtavex.android.app.BusyDialog) menu).getListItems()).indexOf("Delete contact"));
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Delete?", String.valueOf(shadowOf(confirm).getTitle()));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (android.database.Cursor left = activity.getContentResolver().query(
                android.provider.ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    /** The smart group at the position opened from its title: each group's title and count that its list shows, once the group holds the text. */
    private static List<String> shownGroups(int position, String text) throws Exception {
        return ContactDetailActivityTest.shownTexts(open(position, text).findViewById(com.miui.selterix.R.id.smart_group_list));
    }

    /** The smart group at the position opened from its title, once its list shows the text. */
    private static SmartGroupBrowserActivity open(int position, String text) throws Exception {
        String title = SmartGroup.getTopSmartGroupListItem(RuntimeEnvironment.getApplication(), position).getTitle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, title);
        SmartGroupBrowserActivity activity = Robolectric.buildActivity(SmartGroupBrowserActivity.class, intent)
                .setup().visible().get();
        android.view.View list = activity.findViewById(com.miui.selterix.R.id.smart_group_list);
        for (int i = 0; i < 200 && !ContactDetailActivityTest.shownTexts(list).contains(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** "By company": the two contacts of Acme under its name, the third under "No company". */
    @Test
    public void byCompanyGroupsTheContactsOfOneCompany() throws Exception {
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Ann", "10086"), "vnd.android.cursor.item/organization", "Acme");
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Bob", "10010"), "vnd.android.cursor.item/organization", "Acme");
        ContactLoaderTest.addContact("Cid", "10000");
        List<String> shown = shownGroups(0, "Acme");
        assertEquals(shown.toString(), 0, Collections.indexOfSubList(shown, Arrays.asList("Acme", "2 contacts", "No company", "1 contact")));
    }

    /** "By company" open while a contact of another company is added: the list shows that company too. */
    @Test
    public void aCompanyAddedWhileOpenJoinsTheList() throws Exception {
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Ann", "10086"), "vnd.android.cursor.item/organization", "Acme");
        SmartGroupBrowserActivity activity = open(0, "Acme");
        ContactLoaderTest.addRow(ContactLoaderTest.addContact("Bob", "10010"), "vnd.android.cursor.item/organization", "Beta");
        android.view.View list = activity.findViewById(com.miui.selterix.R.id.smart_group_list);
        for (int i = 0; i < 200 && !ContactDetailActivityTest.shownTexts(list).contains("Beta"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ContactDetailActivityTest.shownTexts(list).toString(), ContactDetailActivityTest.shownTexts(list).contains("Beta"));
    }

    /** "By location", in Chinese: two numbers of Beijing together, a number of no known place under "Unknown place". */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void byLocationGroupsTheNumbersOfOneCity() throws Exception {
        ContactLoaderTest.addContact("Ann", "010 6552 9988");
        ContactLoaderTest.addContact("Bob", "010 8888 1234");
        ContactLoaderTest.addContact("Cid", "12345");
        List<String> shown = shownGroups(1, "北京市");
        assertEquals(shown.toString(), 0, Collections.indexOfSubList(shown, Arrays.asList("北京市", "2 contacts", "Unknown place")));
    }
}
