package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.launcher2.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The partner activities that Launcher.onCreate hands over to (on the models that need it, or when
 * another home is preferred) start the home screen again, marked as coming from the partner so
 * that it does not hand over a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherPartnerTest {
    private static void assertStartsLauncherFromPartner(Class<? extends Activity> partner) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(partner, new Intent(app, partner)).create();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(started.getBooleanExtra("start_from_partner", false));
    }

    @Test
    public void partnersStartTheHomeScreenMarkedAsFromThePartner() {
        assertStartsLauncherFromPartner(MiHomeLauncherPartner.class);
        assertStartsLauncherFromPartner(MiHomeLauncherNodisplayPartner.class);
    }

    @Test
    public void partnerSplashIsNotRecycledByTheClosedMainSplash() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MiHomeMainActivity> main =
                Robolectric.buildActivity(MiHomeMainActivity.class, new Intent(app, MiHomeMainActivity.class)).setup();
        for (int i = 0; i < 200 && !main.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        main.pause().stop().destroy();
        Activity partner = Robolectric.buildActivity(MiHomeLauncherPartner.class,
                new Intent(app, MiHomeLauncherPartner.class)).create().get();
        ViewGroup content = partner.findViewById(android.R.id.content);
        assertFalse(((BitmapDrawable) content.getChildAt(0).getBackground()).getBitmap().isRecycled());
    }
}
