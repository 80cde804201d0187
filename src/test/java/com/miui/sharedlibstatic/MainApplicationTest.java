package com.miui.sharedlibstatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.miui.mihome.MiHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest's Application attaches MiHomeApplication and hands it onCreate. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void theStartHandsTheLifecycleToMiHomeApplication() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getDelegate() instanceof MiHomeApplication);
        assertSame(app, app.getDelegate().getApplication());
        // onCreate reached the delegate, which sets the instance.
        assertSame(app.getDelegate(), MiHomeApplication.getInstance());
        // attachBaseContext reached it too: it has a base context.
        assertEquals(app.getPackageName(), app.getDelegate().getPackageName());
    }
}
