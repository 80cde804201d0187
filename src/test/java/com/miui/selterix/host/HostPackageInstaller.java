package com.miui.selterix.host;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's package installer (com.android.packageinstaller), as a device's, and the recent
 * tasks that tell which app is in front (Robolectric keeps none). The app's task is in front; an
 * install intent that the app starts (a package archive to view) brings the installer to the
 * front, and it leaves when done (the user's answer and the install take a moment), the app's task
 * in front again. The intent is still recorded as Robolectric records every started activity.
 */
final class HostPackageInstaller {
    /** How long the installer stays in front for one package. */
    private static final long SHOWN_MS = 3000;
    private static final ComponentName INSTALLER =
            new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");

    private HostPackageInstaller() {
    }

    static void install(Context base) {
        ActivityManager.RecentTaskInfo front = new ActivityManager.RecentTaskInfo();
        Intent appTask = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(base.getPackageName(), "com.android.launcher2.Launcher"));
        front.baseIntent = appTask;
        Shadows.shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(Collections.singletonList(front));
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<Intent> started = ReflectionHelpers.getField(instrumentation, "startedActivities");
        ReflectionHelpers.setField(instrumentation, "startedActivities", Collections.synchronizedList(new ArrayList<Intent>(started) {
            @Override
            public boolean add(Intent intent) {
                if ("application/vnd.android.package-archive".equals(intent.getType())) {
                    front.baseIntent = new Intent(intent).setComponent(INSTALLER);
                    Thread done = new Thread(() -> {
                        try {
                            Thread.sleep(SHOWN_MS);
                        } catch (InterruptedException e) {
                            return;
                        }
                        front.baseIntent = appTask;
                    }, "PackageInstaller");
                    done.setDaemon(true);
                    done.start();
                }
                return super.add(intent);
            }
        }));
    }
}
