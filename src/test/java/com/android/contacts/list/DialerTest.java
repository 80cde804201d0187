package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.contacts.activities.PeopleActivity;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialer as the TwelveKeyDialer entry opens it (PeopleActivity's dialer tab): a dial intent's
 * number fills the digits and shows the dialpad, and a dialpad key types its digit.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void dialIntentFillsTheDigitsAndKeysTypeDigits() throws Exception {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.android.contacts.activities.TwelveKeyDialer"));
        // The phone is in touch mode, as a user who taps it leaves it (the dialer's rows for the
        // digits then take no selection, which would close the dialpad).
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        idle();

        assertTrue(activity.getFragmentManager().findFragmentByTag(
                "com.android.contacts.list.TwelveKeyDialerFragment") instanceof TwelveKeyDialerFragment);
        assertTrue(activity.isDialpadShown());
        TextView digits = (TextView) activity.findViewById(R.id.digits);
        assertEquals("10086", digits.getText().toString().replace(" ", ""));

        activity.findViewById(R.id.one).performClick();
        idle();
        assertEquals("100861", digits.getText().toString().replace(" ", ""));
    }

    /** A dial intent opens the dialpad: its call, delete and hide buttons each show their word, not one plain colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' pixels
    public void theDialpadsCallDeleteAndHideButtonsShowTheirWords() throws Exception {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.android.contacts.activities.TwelveKeyDialer"));
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().visible().get();
        idle();
        for (int id : new int[] {R.id.call_sim1, R.id.delete, R.id.close_dialpad}) {
            View button = activity.findViewById(id);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            button.draw(new android.graphics.Canvas(drawn));
            java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
            for (int x = 0; x < drawn.getWidth(); x++) {
                colours.add(drawn.getPixel(x, drawn.getHeight() / 2));
            }
            assertTrue(activity.getResources().getResourceEntryName(id) + " is one plain colour", colours.size() > 2);
        }
    }

    /** The relative luminance of a colour, as WCAG counts it. */
    static double luminance(int color) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] channels = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** Phone from the dock: a call's row shows the contact's name readable on the screen's background, and when it was. */
    @Test
    public void theCallLogShowsTheNameReadablyAndWhenTheCallWas() throws Exception {
        com.android.contacts.ContactLoaderTest.addAnn();
        com.android.contacts.activities.ContactDetailActivityTest.logCall("10086", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        PeopleActivity phone = com.android.contacts.activities.PeopleActivityTest.fromDock("TwelveKeyDialer");
        android.widget.ListView calls = (android.widget.ListView) phone.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && calls.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View row = calls.getChildAt(0);
        TextView name = (TextView) row.findViewById(R.id.name);
        assertEquals("Ann", name.getText().toString());
        android.util.TypedValue background = new android.util.TypedValue();
        phone.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        double text = luminance(name.getCurrentTextColor());
        double behind = luminance(background.data);
        double contrast = (Math.max(text, behind) + 0.05) / (Math.min(text, behind) + 0.05);
        assertTrue("contrast " + contrast, contrast >= 4.5);
        assertEquals("3 minutes ago", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    /** A call from a number that its contact holds with spaces (also after +1), or a dash, is named in the call log all the same. */
    @Test
    public void theCallLogNamesANumberSavedWithSpacesOrADash() throws Exception {
        com.android.contacts.ContactLoaderTest.addContact("Dee Fox", "262 555 0123");
        com.android.contacts.ContactLoaderTest.addContact("Cy Ray", "262-555-0124");
        com.android.contacts.ContactLoaderTest.addContact("Al Poe", "+1 262 555 0125");
        com.android.contacts.activities.ContactDetailActivityTest.logCall("2625550123", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        com.android.contacts.activities.ContactDetailActivityTest.logCall("2625550124", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        com.android.contacts.activities.ContactDetailActivityTest.logCall("+12625550125", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        PeopleActivity phone = com.android.contacts.activities.PeopleActivityTest.fromDock("TwelveKeyDialer");
        android.widget.ListView calls = (android.widget.ListView) phone.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && calls.getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < calls.getCount(); i++) { // all three rows, not only those that the screen holds
            names.add(((TextView) calls.getAdapter().getView(i, null, calls).findViewById(R.id.name)).getText().toString());
        }
        java.util.Collections.sort(names);
        assertEquals("[Al Poe, Cy Ray, Dee Fox]", names.toString());
    }

    /** Phone from the dock with no calls yet: the empty list says so in plain words. */
    @Test
    public void anEmptyCallLogSaysSo() throws Exception {
        PeopleActivity phone = com.android.contacts.activities.PeopleActivityTest.fromDock("TwelveKeyDialer");
        TextView empty = (TextView) phone.findViewById(R.id.dialer_list_empty_text);
        for (int i = 0; i < 200 && !empty.getText().toString().equals("No calls yet"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        java.util.List<String> shown = com.android.contacts.activities.ContactDetailActivityTest.shownTexts(phone.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("No calls yet"));
        // Its menu offers the dialer's own entries, none named after a dialpad key.
        android.view.Menu menu = shadowOf(phone).getOptionsMenu();
        java.util.List<String> offered = new java.util.ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                offered.add(menu.getItem(i).getTitle().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("Filter", "Firewall", "Settings", "Dialpad"), offered);
    }

    /** The call log's Delete from the menu: its edit bar's Select all ticks the calls, its Cancel ends it and the list leaves it. */
    @Test
    public void theCallLogsDeleteModeSelectsAllAndCancels() throws Exception {
        com.android.contacts.activities.ContactDetailActivityTest.logCall("2625550199", android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        PeopleActivity phone = com.android.contacts.activities.PeopleActivityTest.fromDock("TwelveKeyDialer");
        android.widget.ListView calls = (android.widget.ListView) phone.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && calls.getCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ((com.android.internal.view.menu.MenuItemImpl) shadowOf(phone).getOptionsMenu().findItem(R.id.menu_delete)).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        TextView selectAll = (TextView) phone.getWindow().getDecorView().findViewById(android.R.id.button2);
        assertEquals("Select all", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals(calls.getCount(), calls.getCheckedItemCount());
        TextView cancel = (TextView) phone.getWindow().getDecorView().findViewById(android.R.id.button1);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!phone.findViewById(R.id.android_action_context_bar).isShown() && calls.getChoiceMode() == android.widget.ListView.CHOICE_MODE_NONE);
    }

    /**
     * Phone from the dock, menu Delete: Select all ticks every box and again unticks them; finger taps on call rows tick their boxes and count them, a
     * tap on a ticked row unticks it, and Delete deletes the calls of just the rows ticked and ends the mode; the menu's Delete then
     * starts a mode whose taps and Select all tick the one row left.
     */
    @Test
    public void fingerTapsPickTheCallsThatDeleteTakes() throws Exception {
        for (String number : new String[] {"5550101", "5550102", "5550103"}) {
            com.android.contacts.activities.ContactDetailActivityTest.logCall(number, android.provider.CallLog.Calls.INCOMING_TYPE, 30);
        }
        PeopleActivity phone = com.android.contacts.activities.PeopleActivityTest.fromDock("TwelveKeyDialer");
        android.widget.ListView calls = (android.widget.ListView) phone.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && calls.getChildCount() < 3; i++) {
            idle();
        }
        shadowOf(phone).getOptionsMenu().performIdentifierAction(R.id.menu_delete, 0);
        idle();
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(shown(phone.getWindow().getDecorView(), "Select all"), 0);
        assertEquals("3 selected xxx", ticks(phone, calls));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(shown(phone.getWindow().getDecorView(), "Select all"), 0);
        assertEquals("0 selected ---", ticks(phone, calls));
        for (int row : new int[] {0, 1, 2}) {
            com.android.contacts.simcontacts.MiuiSimContactsTest.press(calls.getChildAt(row), 0);
        }
        assertEquals("3 selected xxx", ticks(phone, calls));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(calls.getChildAt(1), 0);
        assertEquals("2 selected x-x", ticks(phone, calls));
        String kept = ((TextView) calls.getChildAt(1).findViewById(R.id.name)).getText().toString();
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(shown(phone.getWindow().getDecorView(), "Delete"), 0);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        com.miui.selterix.host.Host.startServices(phone.getApplication());
        idle();
        String left = "";
        try (android.database.Cursor c = phone.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                new String[] {android.provider.CallLog.Calls.NUMBER}, null, null, null)) {
            while (c.moveToNext()) {
                left += c.getString(0);
            }
        }
        assertEquals(kept.replace(" ", "").replace("-", ""), left);
        assertTrue(!phone.findViewById(R.id.android_action_context_bar).isShown() && calls.getCount() == 1);
        shadowOf(phone).getOptionsMenu().performIdentifierAction(R.id.menu_delete, 0);
        idle();
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(calls.getChildAt(0), 0);
        assertEquals("1 selected x", ticks(phone, calls));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(calls.getChildAt(0), 0);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(shown(phone.getWindow().getDecorView(), "Select all"), 0);
        assertEquals("1 selected x", ticks(phone, calls));
    }

    /** The view that shows the text on the screen. */
    public static View shown(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The edit mode's title (the count picked), then each call row's box as it shows: x ticked, - empty. */
    public static String ticks(android.app.Activity phone, android.widget.ListView calls) {
        String shown = "";
        for (int i = 0; i < calls.getChildCount(); i++) {
            android.widget.CompoundButton box = calls.getChildAt(i).findViewById(android.R.id.checkbox);
            if (box != null) {
                shown += box.isShown() && box.isChecked() ? "x" : "-";
            }
        }
        java.util.List<String> texts = com.android.contacts.activities.ContactDetailActivityTest.shownTexts(phone.getWindow().getDecorView());
        return texts.get(Math.max(texts.indexOf("Select all"), texts.indexOf("Deselect all")) - 1) + " " + shown;
    }
}
