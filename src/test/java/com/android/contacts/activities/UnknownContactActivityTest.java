package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen of a number that is no contact, as a user opens it: Phone from the dock, the button
 * of the number's row in the call log (DialerListAdapter: VIEW of the tel: URI, "number" extra):
 * the number row comes first, followed by its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownContactActivityTest {
    /** A finger's tap at the middle of the view, through its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Phone from the dock; the detail button of the call log's row of 10086 tapped: the number's screen. */
    private static UnknownContactActivity openFromTheCallLog() throws Exception {
        PeopleActivity phone = PeopleActivityTest.fromDock("TwelveKeyDialer");
        ListView calls = (ListView) phone.findViewById(android.R.id.list);
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (int k = 0; k < calls.getChildCount(); k++) {
                if (ContactDetailActivityTest.shownTexts(calls.getChildAt(k)).contains("10086")) {
                    row = calls.getChildAt(k);
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(row.findViewById(R.id.contact_detail_action));
        UnknownContactActivity activity = PeopleActivityTest.next(UnknownContactActivity.class);
        assertEquals("10086", activity.getIntent().getStringExtra("number"));
        return activity;
    }

    @Test
    public void theCallLogRowsButtonShowsTheNumberAndItsCalls() throws Exception {
        ContactDetailActivityTest.logCall("10086", CallLog.Calls.INCOMING_TYPE, 30);
        ContactDetailActivityTest.logCall("10086", CallLog.Calls.OUTGOING_TYPE, 12);
        UnknownContactActivity activity = openFromTheCallLog();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && !ContactDetailActivityTest.shownTexts(list).contains("Outgoing 12 s"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The list has the screen's room and shows the number row, then both calls with their dates and lengths.
        TextView number = (TextView) list.getChildAt(0).findViewById(R.id.number);
        assertEquals("10086", number.getText().toString().replace(" ", ""));
        List<String> shown = ContactDetailActivityTest.shownTexts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Incoming 30 s", "Outgoing 12 s")));
        assertEquals(shown.toString(), 2, shown.stream().filter(text -> text.startsWith("3 min. ago")).count());
    }

    /** The views of the screen that show the text. */
    private static java.util.List<TextView> shown(android.view.View view, String text) {
        java.util.List<TextView> found = new java.util.ArrayList<TextView>();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(shown(group.getChildAt(i), text));
            }
        }
        return found;
    }

    /** The bottom bar offers adding and sending the number; "Add" then "New contact" opens the editor with it. */
    @Test
    public void theBarAddsTheNumberAsANewContact() throws Exception {
        ContactDetailActivityTest.logCall("10086", CallLog.Calls.MISSED_TYPE, 0);
        UnknownContactActivity activity = openFromTheCallLog();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View window = activity.getWindow().getDecorView();
        assertEquals(1, shown(window, "Send").size());
        assertEquals(1, shown(window, "Add").size());

        ((android.view.View) shown(window, "Add").get(0).getParent()).performClick();
        android.app.AlertDialog choices = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("New contact", choices.getListView().getAdapter().getItem(0).toString());
        choices.getListView().performItemClick(null, 0, 0);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSERT", insert.getAction());
        assertEquals("10086", insert.getStringExtra("phone"));
    }

    /** The bar's "Add to blacklist" and OK: the number is blacklisted and the bar offers to remove it. */
    @Test
    public void theBarBlacklistsTheNumberAndThenOffersToRemoveIt() throws Exception {
        ContactDetailActivityTest.logCall("10086", CallLog.Calls.MISSED_TYPE, 0);
        UnknownContactActivity activity = openFromTheCallLog();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View window = activity.getWindow().getDecorView();
        ((android.view.View) shown(window, "Add to blacklist").get(0).getParent()).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(miui.provider.CallFilter.isInBlacklist2(activity, "10086"));
        assertEquals(0, shown(window, "Add to blacklist").size());
        assertEquals(1, shown(window, "Remove from blacklist").size());
    }
}
