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
}
