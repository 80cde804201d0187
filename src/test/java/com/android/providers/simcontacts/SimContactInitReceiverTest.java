package com.android.providers.simcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.simcontacts.SimCommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SIM contacts are synced into the contacts by SimStateChangedService, which the manifest's
 * SimContactInitReceiver starts: on the display options' sync request, and on a loaded SIM only
 * while SIM contacts are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SimContactInitReceiverTest {

    /** The start of SimStateChangedService that the broadcast gives (other parts' receivers start their own services too). */
    private static Intent sendAndGetService(Application app, Intent broadcast) {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() != null
                    && SimStateChangedService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void syncRequestsAndLoadedSimsStartTheSyncWhileSimContactsAreShown() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast DisplayOptionsFragment sends when SIM contacts are turned on.
        SimCommUtils.setDisplaySimContacts(app.getContentResolver(), true);
        Intent service = sendAndGetService(app, new Intent("com.android.contacts.intent.sync_sim_contacts"));
        assertEquals("com.android.contacts.intent.sync_sim_contacts", service.getAction());

        int slot = MSimCardUtils.getInstance().getSimSlotId1();
        Intent loaded = new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED")
                .putExtra(MSimCardUtils.getInstance().getSimSlotKey(), slot);
        service = sendAndGetService(app, loaded);
        assertEquals("com.android.contacts.intent.sync_sim_contacts", service.getAction());
        assertEquals(slot, service.getIntExtra(MSimCardUtils.getInstance().getSimSlotKey(), -100));

        SimCommUtils.setDisplaySimContacts(app.getContentResolver(), false);
        assertNull(sendAndGetService(app, loaded));
    }
}
