package com.miui.selterix.host;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * When it leaves, the archive is installed (one that it can't read, none) with its activities'
 * filters, and the package monitors that the app registered with the package service hear of it,
 * and the receivers of the package broadcasts, as a device's do.
 */
final class HostPackageInstaller {
    /** How long the installer stays in front for one package. */
    private static final long SHOWN_MS = 3000;
    private static final ComponentName INSTALLER =
            new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");

    private HostPackageInstaller() {
    }

    static void install(Context base) {
        List<IRemoteCallback> monitors = new CopyOnWriteArrayList<>();
        Object service = ReflectionHelpers.getField(base.getPackageManager(), "mPM");
        ReflectionHelpers.setField(base.getPackageManager(), "mPM", Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[] {IPackageManager.class}, (proxy, method, args) -> {
                    if ("registerPackageMonitorCallback".equals(method.getName())) {
                        monitors.add((IRemoteCallback) args[0]);
                        return null;
                    }
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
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
                        new Handler(Looper.getMainLooper()).post(() -> installArchive(base, intent, monitors));
                        front.baseIntent = appTask;
                    }, "PackageInstaller");
                    done.setDaemon(true);
                    done.start();
                }
                return super.add(intent);
            }
        }));
    }

    private static void installArchive(Context base, Intent intent, List<IRemoteCallback> monitors) {
        PackageManager pm = base.getPackageManager();
        File file = new File(intent.getData().getPath());
        if (ContentResolver.SCHEME_CONTENT.equals(intent.getData().getScheme())) { // a download's address: read through the resolver
            try (InputStream in = base.getContentResolver().openInputStream(intent.getData())) {
                file = File.createTempFile("install", ".apk", base.getCacheDir());
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                return;
            }
        }
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        PackageParser.Package parsed;
        try {
            parsed = new PackageParser().parsePackage(file, 0);
        } catch (PackageParser.PackageParserException e) {
            parsed = null;
        }
        if (archive == null || parsed == null) {
            return;
        }
        boolean replacing = pm.getInstalledPackages(0).stream().anyMatch(p -> p.packageName.equals(archive.packageName));
        if (archive.signatures == null) { // the stubs' packages are unsigned; an installed one is signed
            archive.signatures = new Signature[] {new Signature(archive.packageName.getBytes())};
        }
        Shadows.shadowOf(pm).installPackage(archive);
        for (PackageParser.Activity activity : parsed.activities) { // the filters of its manifest, as its launcher activity's
            Shadows.shadowOf(pm).addActivityIfNotPresent(activity.getComponentName());
            Shadows.shadowOf(pm).clearIntentFilterForActivity(activity.getComponentName());
            for (IntentFilter filter : activity.intents) {
                Shadows.shadowOf(pm).addIntentFilterForActivity(activity.getComponentName(), new IntentFilter(filter));
            }
        }
        pm.setInstallerPackageName(archive.packageName, intent.getStringExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", archive.packageName, null))
                .putExtra(Intent.EXTRA_UID, archive.applicationInfo.uid).putExtra(Intent.EXTRA_REPLACING, replacing)
                .putExtra("android.intent.extra.user_handle", 0);
        Bundle event = new Bundle();
        event.putParcelable("android.content.pm.extra.EXTRA_PACKAGE_MONITOR_CALLBACK_RESULT", added);
        for (IRemoteCallback monitor : monitors) {
            try {
                monitor.sendResult(event);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
        base.sendBroadcast(added); // and the package broadcasts that the app's receivers take (the launcher's model)
        if (replacing) {
            base.sendBroadcast(new Intent(added).setAction(Intent.ACTION_PACKAGE_REPLACED));
        }
    }
}
