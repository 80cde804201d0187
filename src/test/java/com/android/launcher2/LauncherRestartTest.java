package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.miui.selterix.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen started by the start command's chain twice in one JVM, each time in a new
 * application, as the tests run; in the second the pool builds the first page's icons before the
 * main thread takes the next bind, so that page's bind ends the load before the folders come.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LauncherRestartTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "start {0}")
    public static List<Object[]> starts() {
        return Arrays.asList(new Object[][] { { 1 }, { 2 } });
    }

    private final int start;

    public LauncherRestartTest(int start) {
        this.start = start;
    }

    @Test
    public void eachStartShowsTheDesktopAndTheDock() throws Exception {
        LauncherModel model = LauncherApplication.getLauncherApp(RuntimeEnvironment.getApplication()).getModel();
        model.mHandler = start == 1 ? model.mHandler : new RunnableQueue() {
            @Override
            void scheduleNext() { // the next bind comes after the pool has built the first page's icons
                if (Launcher.sBindItemCount > 0) {
                    java.util.concurrent.locks.LockSupport.parkNanos(500_000_000L);
                }
                super.scheduleNext();
            }
        };
        List<ActivityController<? extends Activity>> shown = AppStart.show(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setClass(RuntimeEnvironment.getApplication(), Launcher.class));
        Launcher launcher = (Launcher) shown.get(shown.size() - 1).get();
        List<String> desktop = new ArrayList<>();
        for (int i = 0; i < launcher.getWorkspace().getScreenCount(); i++) {
            LauncherHomeTest.collectTitles(launcher.getWorkspace().getCellLayout(i), desktop);
        }
        assertTrue(desktop.toString(), desktop.containsAll(Arrays.asList("System tools", "Market", "Themes", "Account")));
        List<String> dock = new ArrayList<>();
        LauncherHomeTest.collectTitles(launcher.getHotSeats(), dock);
        assertEquals(Arrays.asList("Phone", "Contacts", "Messaging"), dock);
        shown.get(shown.size() - 1).pause().stop().destroy(); // its run ends: the next start is the next application's
    }
}
