package com.android.mms.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.miui.selterix.R;

/**
 * The slot screen shows the ready slot's icon, follows the SIM indicator broadcast and closes
 * once no SIM is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotActivityTest {
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void slotRowsFollowTheSimIndicatorAndTheScreenClosesWithoutSim() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SlotActivity activity = Robolectric.buildActivity(SlotActivity.class).setup().get();
        ListView list = activity.getListView();
        assertNotNull(row(list, 0).findViewById(R.id.simIcon).getBackground());
        assertNull(row(list, 1).findViewById(R.id.simIcon).getBackground());

        Intent indicator = new Intent("android.intent.action.SIM_INDICATOR_STATE_CHANGED").putExtra("slotId", 0);
        activity.sendBroadcast(indicator);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        activity.sendBroadcast(indicator);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
