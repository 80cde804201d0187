package com.android.contacts.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.miui.selterix.R;
import com.android.internal.view.menu.ActionMenuItemView;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.picker.PickerAllFragment;
import com.android.contacts.picker.PickerRecentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Auto-IP exceptions, from the IP call page's "Numbers without IP prefix" row: numbers picked in the
 * phone picker are stored and listed, auto IP then skips them, and the row's summary names them.
 */
@RunWith(RobolectricTestRunner.class)
public class MiuiAutoIpExceptionSettingTest {
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The view of the bar's item of that title (its text, or its label where it shows an icon). */
    private static View onTheBar(View view, String title) {
        if (view instanceof ActionMenuItemView) {
            ActionMenuItemView item = (ActionMenuItemView) view;
            return title.equals(String.valueOf(item.getText())) || title.equals(String.valueOf(item.getContentDescription())) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onTheBar(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRowOpensTheScreenWhosePickedNumbersAreStoredListedExemptedAndNamed() throws Exception {
        ContactLoaderTest.addContact("Alice", "13800000001");
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "10010");
        call.put(CallLog.Calls.DATE, 1000L);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        Intent ipCall = ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "IP call");
        ActivityController<MiuiAutoIpSetting> page = Robolectric.buildActivity(MiuiAutoIpSetting.class, ipCall).setup();
        Intent row = ContactsSettingsScreensTest.tap(page.get(), "Numbers without IP prefix");
        assertEquals(MiuiAutoIpExceptionSetting.class.getName(), row.getComponent().getClassName());
        page.pause().stop();
        MiuiAutoIpExceptionSetting activity = Robolectric.buildActivity(MiuiAutoIpExceptionSetting.class, row).setup().get();
        idle();
        assertFalse(MiuiAutoIpExceptionSetting.contains(activity, "10010"));

        // "Add a number" on the bar: the app's own phone picker; Alice's number on its first page, the unknown
        // caller's on its "Recent" tab.
        View add = onTheBar(activity.getWindow().getDecorView(), "Add a number");
        assertTrue(add != null && add.isShown());
        add.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactPhonePickerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, new Intent(pick)).setup().get();
        idle();
        PickerAllFragment all = (PickerAllFragment) picker.getFragmentManager().findFragmentByTag(PickerAllFragment.class.getName());
        ListView list = all.getListView();
        all.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0L);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        assertEquals("Recent", ((TextView) tabs.getChildAt(2)).getText().toString());
        idle();
        PickerRecentFragment recent = (PickerRecentFragment) picker.getFragmentManager().findFragmentByTag(PickerRecentFragment.class.getName());
        list = recent.getListView();
        recent.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0L);
        picker.submitSelection();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        assertTrue(MiuiAutoIpExceptionSetting.contains(activity, "13800000001"));
        assertTrue(MiuiAutoIpExceptionSetting.contains(activity, "10010"));
        assertFalse(MiuiAutoIpExceptionSetting.contains(activity, "10000"));
        assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());

        // Back: the IP call page's row names both.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        page.restart().start().resume();
        String summary = page.get().findPreference("button_autoip_exceptions").getSummary().toString();
        assertTrue(summary, summary.contains("Alice") && summary.contains("10010"));
    }

    /**
     * Numbers without IP prefix, a long press on one number: its box shows ticked and counted, a
     * finger tap on another ticks that one too, a tap on a ticked row unticks it, Select all ticks
     * every box; Delete deletes just the numbers ticked.
     */
    @Test
    public void fingerTapsPickTheNumbersThatDeleteTakes() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName()
                + "_preference_autoip_exceptions", 0).edit().putString("10010", "Ann").putString("10020", "Bob").putString("10030", "Cy").commit();
        Intent ipCall = ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "IP call");
        ActivityController<MiuiAutoIpSetting> page = Robolectric.buildActivity(MiuiAutoIpSetting.class, ipCall).setup();
        Intent row = ContactsSettingsScreensTest.tap(page.get(), "Numbers without IP prefix");
        page.pause().stop();
        MiuiAutoIpExceptionSetting activity = Robolectric.buildActivity(MiuiAutoIpExceptionSetting.class, row).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getChildCount() < 3; i++) {
            idle();
        }
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(0), 1000);
        assertEquals("1 selected x--", com.android.contacts.list.DialerTest.ticks(activity, list));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(2), 0);
        assertEquals("2 selected x-x", com.android.contacts.list.DialerTest.ticks(activity, list));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(2), 0);
        assertEquals("1 selected x--", com.android.contacts.list.DialerTest.ticks(activity, list));
        View selectAll = activity.getWindow().getDecorView().findViewById(android.R.id.button2);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(selectAll, 0);
        assertEquals("3 selected xxx", com.android.contacts.list.DialerTest.ticks(activity, list));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(1), 0);
        assertEquals("2 selected x-x", com.android.contacts.list.DialerTest.ticks(activity, list));
        String kept = ((TextView) list.getChildAt(1).findViewById(R.id.autoip_exception_list_item_line_1)).getText().toString();
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(com.android.contacts.list.DialerTest.shown(activity.getWindow().getDecorView(), "Delete"), 0);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, ((TextView) list.getChildAt(0).findViewById(R.id.autoip_exception_list_item_line_1)).getText().toString());
    }

    /**
     * Numbers without IP prefix, more of them than the screen shows: Select all ticks every number,
     * those below the screen too.
     */
    @Test
    public void selectAllTicksTheNumbersBelowTheScreenToo() throws Exception {
        android.content.SharedPreferences.Editor numbers = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preference_autoip_exceptions", 0).edit();
        for (int i = 0; i < 40; i++) {
            numbers.putString(String.valueOf(10100 + i), "Caller " + i);
        }
        numbers.commit();
        Intent ipCall = ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "IP call");
        ActivityController<MiuiAutoIpSetting> page = Robolectric.buildActivity(MiuiAutoIpSetting.class, ipCall).setup();
        Intent row = ContactsSettingsScreensTest.tap(page.get(), "Numbers without IP prefix");
        page.pause().stop();
        MiuiAutoIpExceptionSetting activity = Robolectric.buildActivity(MiuiAutoIpExceptionSetting.class, row).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
        }
        assertEquals(40, list.getAdapter().getCount());
        assertTrue(list.getChildCount() < 40);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(0), 1000);
        View selectAll = activity.getWindow().getDecorView().findViewById(android.R.id.button2);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(selectAll, 0);
        assertEquals(40, list.getCheckedItemCount());
        assertTrue(com.android.contacts.list.DialerTest.ticks(activity, list).startsWith("40 selected x"));
    }
}
