package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The quick-switch panel lays out the switches in the order the user chose, else the default one. */
@RunWith(RobolectricTestRunner.class)
public class QuickSwitchControllerTest {
    @Test
    public void savedOrderWinsAndUnreadableIdsAreSkipped() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(10, 0, 1, 4, 5, 7, 6), QuickSwitchController.loadSwitchIds(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_quick_switch_order", "7, x,10").commit();
        assertEquals(Arrays.asList(7, 10), QuickSwitchController.loadSwitchIds(context));
    }
}
