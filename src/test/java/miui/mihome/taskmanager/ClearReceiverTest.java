package miui.mihome.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The task manager's clear broadcast (com.miui.receiver.ProcessAction.sendTaskManagerClear): the
 * manifest's ClearReceiver kills the running apps that the user did not lock, and keeps this app
 * and the locked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearReceiverTest {
    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg });
        return info;
    }

    @Test
    public void clearKillsOnlyUnlockedApps() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_locked_tasks", "com.example.locked;").commit();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process(app.getPackageName(), android.os.Process.myPid()));
        processes.add(process("com.example.locked", 101));
        am.setProcesses(processes);

        app.sendBroadcast(new Intent("com.android.mihome.taskmanager.Clear").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("this app and the locked one stay", am.getBackgroundPackage());

        processes.add(process("com.example.free", 102));
        am.setProcesses(processes);
        app.sendBroadcast(new Intent("com.android.mihome.taskmanager.Clear").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.free", am.getBackgroundPackage());
    }
}
