package com.miui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.picker.PickerAllFragment;
import com.android.contacts.util.RecentCallChecker;
import com.miui.phone2.PrefsUtil;
import com.miui.selterix.R;
import com.miui.yellowpage.activity.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a phone number from the contacts (PICK of the phones' URI) opens the app's contact
 * picker, whose tapped number comes back: into the yellow pages' recharge form, and onto call
 * recording's white list, whose numbers alone are then recorded; Back leaves the screen as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhoneNumberTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * RecentCallChecker is a static that Robolectric does not reset: an earlier test's dialer leaves
     * a contact id's newest number in it, and a row of the same id here reads "Recently used".
     */
    @Before
    public void forgetTheRecentCalls() {
        RecentCallChecker.getInstance().update(new MatrixCursor(new String[] {"_id", "contact_id", "name", "number"}));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Opens the picker that the screen started, on the tab with this title, where the given count of
     * rows is listed, and taps the given number (or Back).
     */
    private ContactPhonePickerActivity pick(Activity screen, String tab, int rows, String number) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContactPhonePickerActivity.class.getName(), app.getPackageManager()
                .resolveActivity(started.intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, new Intent(started.intent))
                .setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tab.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        idle();
        Fragment page = picker.getFragmentManager().findFragmentByTag("com.android.contacts.picker.Picker" + tab + "Fragment");
        ListView list = page instanceof ListFragment ? ((ListFragment) page).getListView() : ((PickerAllFragment) page).getListView();
        assertEquals(rows, list.getAdapter().getCount());
        if (number == null) {
            picker.onBackPressed();
        }
        for (int i = 0; number != null && i < list.getAdapter().getCount(); i++) {
            ContactListItemView row = (ContactListItemView) list.getAdapter().getView(i, null, list);
            if (number.equals(row.getDataView().getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void rechargeTakesThePickedNumber() throws Exception {
        ContactLoaderTest.addContact("Water Office", "96116");
        ContactLoaderTest.addContact("Alice", "13912345678");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
                new Intent("com.miui.yellowppage.recharge").setClassName(app, RechargeActivity.class.getName())).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView();
        TextView phone = (TextView) form.findViewById(R.id.phone);
        for (String number : new String[] {"96116", "13912345678"}) {
            form.findViewById(R.id.pick_phone).performClick();
            pick(activity, "All", 2, number);
            assertEquals(number, phone.getText().toString());
        }
        form.findViewById(R.id.pick_phone).performClick();
        pick(activity, "All", 2, null);
        assertEquals("13912345678", phone.getText().toString());
    }

    @Test
    public void thePickedNumberOfTheWhiteListAloneIsRecorded() throws Exception {
        ContactLoaderTest.addContact("Water Office", "96116");
        ContactLoaderTest.addContact("Alice", "13912345678");
        AutoRecordWhiteListSetting whiteList = Robolectric.buildActivity(AutoRecordWhiteListSetting.class).setup().get();
        shadowOf(whiteList).clickMenuItem(1); // Add number
        pick(whiteList, "All", 2, null);
        assertEquals(0, whiteList.getListAdapter().getCount());
        shadowOf(whiteList).clickMenuItem(1);
        pick(whiteList, "All", 2, "96116");
        ListView list = whiteList.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Water Office", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("96116", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // Only the chosen calls, the white list's, are recorded.
        PrefsUtil.getPrefs(app).edit().putBoolean(CallRecordSetting.KEY_AUTO_RECORD, true)
                .putInt(CallRecordSetting.KEY_SCENARIO, 1).commit();
        assertTrue(recorded("96116"));
        assertFalse(recorded("13800138002"));
    }

    /**
     * On the Recent tab a one-number pick offers the callers' numbers that contacts hold, not a
     * caller's who is no contact (the screens read the picked phone row).
     */
    @Test
    public void theRecentTabOffersTheContactsNumbersAlone() throws Exception {
        ContactLoaderTest.addContact("Water Office", "96116");
        ContactLoaderTest.addContact("Alice", "13912345678");
        for (String number : new String[] {"96116", "13800138003"}) {
            ContentValues call = new ContentValues();
            call.put("number", number);
            call.put("date", System.currentTimeMillis());
            call.put("type", 1);
            app.getContentResolver().insert(Uri.parse("content://call_log/calls"), call);
        }
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
                new Intent("com.miui.yellowppage.recharge").setClassName(app, RechargeActivity.class.getName())).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView();
        form.findViewById(R.id.pick_phone).performClick();
        pick(activity, "Recent", 1, "96116");
        assertEquals("96116", ((TextView) form.findViewById(R.id.phone)).getText().toString());

        AutoRecordWhiteListSetting whiteList = Robolectric.buildActivity(AutoRecordWhiteListSetting.class).setup().get();
        shadowOf(whiteList).clickMenuItem(1);
        pick(whiteList, "Recent", 1, "96116");
        View row = whiteList.getListView().getAdapter().getView(0, null, whiteList.getListView());
        assertEquals("Water Office", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("96116", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    /** Whether a call from the number, once answered, shows the recording notice. */
    private boolean recorded(String number) throws Exception {
        for (String state : new String[] {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state)
                    .putExtra("incoming_number", number));
            idle();
        }
        String recording = app.getString(R.string.call_recorder_content_title);
        for (Notification notice : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (recording.equals(shadowOf(notice).getContentTitle().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The white list, a long press on one number and a finger tap on another: both rows show that
     * they are picked (the list's activated rows take their picked background), the third does not,
     * and the mode's title counts them.
     */
    @Test
    public void theWhiteListsRowsShowThatTheyArePicked() throws Exception {
        PrefsUtil.getPrefs(app).edit().putString("auto_record_white_list", "{\"10010\":\"Ann\",\"10020\":\"Bob\",\"10030\":\"Cy\"}").commit();
        AutoRecordWhiteListSetting whiteList = Robolectric.buildActivity(AutoRecordWhiteListSetting.class).setup().visible().get();
        ListView list = whiteList.getListView();
        idle();
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(0), 1000);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(2), 0);
        String shown = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.drawable.Drawable background = list.getChildAt(i).getBackground();
            shown += background != null && background.getCurrent() != null && background.getCurrent().getAlpha() > 0 ? "x" : "-";
        }
        assertEquals("x-x", shown);
        // The mode's title reads how many are picked, as the app's other edit modes do.
        TextView title = whiteList.getWindow().getDecorView().findViewById(
                android.content.res.Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
        assertEquals("2 selected", title.getText().toString());
    }
}
