package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen of a number that is no contact, as the dialer's row opens it (DialerListAdapter:
 * VIEW of the tel: URI, "number" extra): the number row comes first, followed by its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownContactActivityTest {
    @Test
    public void showsTheNumberRow() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", "10086", null))
                .setClass(RuntimeEnvironment.getApplication(), UnknownContactActivity.class)
                .setType("vnd.android.cursor.item/calls").putExtra("number", "10086");
        UnknownContactActivity activity = Robolectric.buildActivity(UnknownContactActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertTrue(list.getAdapter().getCount() >= 1);
        // The list has the screen's room and shows the number row.
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() >= 1);
        TextView number = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.number);
        assertEquals("10086", number.getText().toString().replace(" ", ""));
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
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", "10086", null))
                .setClass(RuntimeEnvironment.getApplication(), UnknownContactActivity.class)
                .setType("vnd.android.cursor.item/calls").putExtra("number", "10086");
        UnknownContactActivity activity = Robolectric.buildActivity(UnknownContactActivity.class, intent).setup().get();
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
}
