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
        TextView number = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.number);
        assertEquals("10086", number.getText().toString().replace(" ", ""));
    }
}
