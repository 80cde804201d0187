package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.contacts.sim.SimInfoWrapper;

import normerio.miui.msim.provider.TelephonyEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SIM chooser of a call with two cards inserted (ContactsUtils' call intent, class set to the
 * chooser): the chosen card's slot goes with the call.
 */
@RunWith(RobolectricTestRunner.class)
public class MiuiCallSimPickerActivityTest {
    @Test
    public void theChosenSimPlacesTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        for (int slot = 0; slot < 2; slot++) {
            ContentValues sim = new ContentValues();
            sim.put(TelephonyEx.SimInfo.ICC_ID, "8986000" + slot);
            sim.put(TelephonyEx.SimInfo.DISPLAY_NAME, "SIM" + (slot + 1));
            sim.put(TelephonyEx.SimInfo.SLOT, slot);
            app.getContentResolver().insert(TelephonyEx.SimInfo.CONTENT_URI, sim);
        }
        try {
            Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", "10086", null))
                    .setClass(app, MiuiCallSimPickerActivity.class);
            MiuiCallSimPickerActivity chooser = Robolectric.buildActivity(MiuiCallSimPickerActivity.class, call).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, chooser.simCards.size());
            chooser.onItemClick(null, null, 1, 1);
            Intent placed = shadowOf(chooser).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, placed.getAction());
            assertEquals(Uri.parse("tel:10086"), placed.getData());
            assertEquals(1, placed.getIntExtra("subscription", -1));
            assertTrue(chooser.isFinishing());
        } finally {
            // SimInfoWrapper is one a process: later tests see no cards again.
            app.getContentResolver().delete(TelephonyEx.SimInfo.CONTENT_URI, null, null);
            SimInfoWrapper.getInstance().init(app);
        }
    }
}
