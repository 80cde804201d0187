package com.miui.mihome.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The launcher's update screen as its version-check service's notification opens it: the update
 * with its size and notes; ignoring it keeps the service from offering that version again.
 */
@RunWith(RobolectricTestRunner.class)
public class GrayVersionCheckerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String UPDATE = "{\"code\":0,\"data\":{\"newUpdate\":true,\"toVersion\":999999,"
            + "\"downloadUrl\":\"http://localhost/new.apk\",\"fullSize\":2097152,\"remark\":\"Fixes\"}}";

    @Test
    public void theNotifiedUpdateIsShownAndIgnoringItSilencesThatVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GrayVersionCheckerActivity.class)
                .putExtra("from_where", GrayVersionCheckerService.class.getSimpleName())
                .putExtra("version_update_log", UPDATE)
                .putExtra("version_additional_log", "");
        assertTrue(new VersionCheckUtil().isNewerVersion(app, UPDATE));
        GrayVersionCheckerActivity screen =
                Robolectric.buildActivity(GrayVersionCheckerActivity.class, intent).setup().get();
        TextView description = (TextView) screen.findViewById(R.id.text4);
        for (int i = 0; i < 50 && !"Fixes".contentEquals(description.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Fixes", description.getText().toString());
        assertEquals(String.format("%.1f", 2.0f) + "M", ((TextView) screen.findViewById(R.id.text2)).getText().toString());
        View ignore = screen.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, ignore.getVisibility());

        ignore.performClick();
        assertTrue(screen.isFinishing());
        assertFalse(new VersionCheckUtil().isNewerVersion(app, UPDATE));
    }

    @Test
    public void aCheckFromTheSettingsThatFindsNoUpdateOffersOnlyRetry() throws Exception {
        StubServer server = StubServer.start(0, tmp.newFolder("data"));
        try {
            // As the launcher settings' "Check for updates" opens it; the server has no newer version.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrayVersionCheckerActivity.class)
                    .putExtra("from_where", "LauncherPreferenceActivity");
            GrayVersionCheckerActivity screen =
                    Robolectric.buildActivity(GrayVersionCheckerActivity.class, intent).setup().visible().get();
            TextView action = (TextView) screen.findViewById(R.id.start_update);
            for (int i = 0; i < 50 && !"Retry".contentEquals(action.getText()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Retry", action.getText().toString());
            assertTrue(action.isShown());
            assertFalse(screen.findViewById(R.id.skip).isShown());
            assertFalse(screen.findViewById(R.id.later).isShown());
            assertFalse(screen.findViewById(R.id.text4).isShown());
            // A button: its word centred on a button's background, not plain text.
            assertEquals(Gravity.CENTER, action.getGravity() & Gravity.CENTER);
            assertTrue(action.getBackground() != null);
        } finally {
            server.stop();
        }
    }
}
