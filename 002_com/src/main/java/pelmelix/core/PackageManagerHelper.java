/*
 * Wraps package-manager lookups. Calls made off the main thread run as ResultTasks on a shared
 * executor with retries, while main-thread calls go straight to the PackageManager. The retry
 * tasks share retryCount and retryDelayMs with this class, call handleRetryException after each
 * failure and clearPackageManagerCache before the next try. Reported or rethrown failures carry
 * the version, process id, uptime, error flags, device id and a short filtered logcat excerpt.
 */
package pelmelix.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.utils.Log;

public class PackageManagerHelper {
    /**
     * Two seconds between attempts; the boxed Long is unboxed when passed to Thread.sleep.
     */
    static final Long retryDelayMs = 1000 * 2L;
    private static int maxRetryCount = 30;
    /**
     * Failed attempts across all tasks in the process; it is never reset here. Once it passes
     * maxRetryCount (30), every later failure is rethrown at its first attempt.
     */
    static int retryCount = 0;

    /**
     * Dumps the current logcat once and keeps at most 20 lines that mention ServiceManager or
     * ProcessKiller, scanning no more than 10,000 lines. An IOException returns whatever was
     * gathered so far. Any other throwable destroys the process and propagates.
     */
    public static String readFilteredLogcat() {
        int row = 0;
        int lDumpRows = 0;
        StringBuilder sb = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null && row < 20 && lDumpRows < 10000) {
                    // indexOf must be greater than 0, so a match at the very start of a line is
                    // not kept.
                    if (line.indexOf("ServiceManager") > 0 || line.indexOf("ProcessKiller") > 0) {
                        sb.append(line);
                        sb.append("\n");
                        row++;
                    }
                    lDumpRows++;
                } else {
                    // process is non-null once exec has returned, so this path breaks out and
                    // destroys the process before returning.
                    if (process != null) {
                        break;
                    }
                    return sb.toString();
                }
            }
            process.destroy();
            return sb.toString();
        } catch (IOException e) {
            if (process != null) {
                process.destroy();
            }
            return sb.toString();
        } catch (Throwable th) {
            if (process != null) {
                process.destroy();
            }
            throw th;
        }
    }

    /**
     * Sends the exception to CrashReportHelper without throwing. The message gets the same
     * diagnostic suffix as handleRetryException, minus the retry count.
     */
    public static void reportException(RuntimeException e) {
        String crashMsgString = e.getMessage() + "|v=" + RuntimeInfo.getVersionCode() + "|p=" + RuntimeInfo.getProcessId() + "|t=" + RuntimeInfo.getElapsedMillis() + "|s=" + RuntimeInfo.getErrorFlags() + "|d=" + RuntimeInfo.getDeviceId() + "|i=" + readFilteredLogcat();
        CrashReportHelper.report(new Thread(), e, crashMsgString, null);
    }

    /**
     * Throws a wrapped exception when this was the second attempt (attempt 1) or when the
     * process-wide retry count has passed maxRetryCount. Otherwise it only prints the trace so the
     * caller can retry. Example: with retryCount at 31, even attempt 0 throws.
     */
    static void handleRetryException(int attempt, RuntimeException e) {
        if (attempt == 1 || retryCount > maxRetryCount) {
            throw new RuntimeException(e.getMessage() + "|r=" + retryCount + "|v=" + RuntimeInfo.getVersionCode() + "|p=" + RuntimeInfo.getProcessId() + "|t=" + RuntimeInfo.getElapsedMillis() + "|s=" + RuntimeInfo.getErrorFlags() + "|d=" + RuntimeInfo.getDeviceId() + "|i=" + readFilteredLogcat(), e);
        }
        e.printStackTrace();
    }

    /**
     * Runs a ServiceQueryTask on the shared executor on every thread, unlike the lookups below,
     * and returns its data, which may be null.
     */
    public static List<ResolveInfo> queryIntentServices(PackageManager packageManager, Intent intent, int flags, boolean singleAttempt) {
        ResultTask<List<ResolveInfo>> task = new ServiceQueryTask(packageManager, intent, flags, singleAttempt);
        task.execute(ExecutorHolder.getExecutor());
        return task.getData();
    }

    private static boolean isMainThread() {
        String name = Thread.currentThread().getName();
        // Treats a thread with id 1, or one named "main", as the main thread.
        return Thread.currentThread().getId() == 1 || (name != null && "main".equals(name));
    }

    public static ApplicationInfo getApplicationInfo(PackageManager packageManager, String packageName, int flags, boolean singleAttempt) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = null;
        // On the main thread the lookup is direct with no retry, so NameNotFoundException and
        // runtime errors reach the caller unchanged.
        if (isMainThread()) {
            applicationInfo = packageManager.getApplicationInfo(packageName, flags);
        } else {
            ResultTask<ApplicationInfo> task = new ApplicationInfoTask(packageManager, packageName, flags, singleAttempt);
            task.execute(ExecutorHolder.getExecutor());
            applicationInfo = task.getData();
            // The task turns every failure, including a missing package, into null, so null
            // becomes NameNotFoundException here.
            if (applicationInfo == null) {
                throw new PackageManager.NameNotFoundException(packageName);
            }
        }
        return applicationInfo;
    }

    /**
     * Defaults singleAttempt to false, so calls made off the main thread retry.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return getPackageInfo(packageManager, packageName, flags, false);
    }

    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags, boolean singleAttempt) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = null;
        if (!isMainThread()) {
            ResultTask<PackageInfo> task = new PackageInfoTask(packageManager, packageName, flags, singleAttempt);
            task.execute(ExecutorHolder.getExecutor());
            packageInfo = task.getData();
            if (packageInfo == null) {
                throw new PackageManager.NameNotFoundException(packageName);
            }
        } else {
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        }
        return packageInfo;
    }

    /**
     * Uses reflection to null cached package-manager references so the next lookup gets a fresh
     * one. It clears the static sPackageManager on the object in mMainThread, then mPackageManager
     * on the base context. It only acts when the application context's class directly extends
     * Application, and it reads mBase from ContextWrapper, the superclass of Application. Any
     * reflection failure is printed and ignored.
     */
    static void clearPackageManagerCache() {
        Context appContext = PELMELIXContext.getApplicationContext();
        if (appContext != null && appContext.getClass().getSuperclass().equals(Application.class)) {
            Class<?> clazz = appContext.getClass().getSuperclass().getSuperclass();
            if (clazz != null) {
                try {
                    Field f = clazz.getDeclaredField("mBase");
                    f.setAccessible(true);
                    Object base = f.get(appContext);
                    Field f2 = base.getClass().getDeclaredField("mMainThread");
                    // getDeclaredField throws NoSuchFieldException instead of returning null, so a
                    // missing field jumps to the catch and skips every later step.
                    if (f2 != null) {
                        Log.i("pms", "has mMainThread");
                        f2.setAccessible(true);
                        Object mainThread = f2.get(base);
                        if (mainThread != null) {
                            f = mainThread.getClass().getDeclaredField("sPackageManager");
                            if (f != null) {
                                Log.d("pms", "clear sPackageManager");
                                f.setAccessible(true);
                                f.set(mainThread, null);
                            }
                        }
                    }
                    if (base != null) {
                        Log.i("pms", "null != mBase");
                        f2 = base.getClass().getDeclaredField("mPackageManager");
                        if (f2 != null) {
                            Log.d("pms", "clear packageManager");
                            f2.setAccessible(true);
                            f2.set(base, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
