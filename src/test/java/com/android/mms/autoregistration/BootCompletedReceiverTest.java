package com.android.mms.autoregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.android.mms.autoregistration.ct.CTSMSAutoRegistrationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The carrier's self-registration at boot: a China Telecom phone starts the registration SMS
 * service; a phone of no listed carrier turns the boot receiver off for good.
 */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {
    /** The registration services that a boot starts (other parts' boot receivers start theirs too). */
    private List<String> boot(Application app) {
        Shadows.shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootCompletedReceiver.class));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<String>();
        for (Intent service; (service = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent() != null && service.getComponent().getClassName().contains(".autoregistration.")) {
                started.add(service.getComponent().getClassName());
            }
        }
        return started;
    }

    @Test
    public void aTelecomPhoneRegistersAndAnyOtherTurnsTheReceiverOff() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, BootCompletedReceiver.class);

        ShadowSystemProperties.override("ro.carrier.name", "ct");
        assertEquals(Arrays.asList(CTSMSAutoRegistrationService.class.getName()), boot(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(receiver));

        ShadowSystemProperties.override("ro.carrier.name", "unknown");
        assertTrue(boot(app).isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }
}
