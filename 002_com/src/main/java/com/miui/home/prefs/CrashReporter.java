/*
 * Gathers crash reports: install sets a default uncaught-exception handler and stores the context,
 * and reportException then builds a JSON report of device and error details, requests an upload
 * and writes a formatted crash log plus a logcat dump under fixed directories on external storage.
 * The stored context is read by report building, upload checks and memory reporting, so install
 * must run first. Before each new timestamped file is written, its directory loses its oldest file
 * if it holds ten or more. getKeyFromParams separately hashes sorted request parameters into a
 * key.
 */
package com.miui.home.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.launcher2.AppUtils;
import com.android.thememanager.util.ThemeHelper;
import normerio.miui.msim.common.MsimDebugUtils;
import com.miui.common.Base64Coder;
import com.miui.common.network.Utils;
import com.miui.mihome.channel.TrackingUtils;
import com.xiaomi.common.library.utils.ProcessUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ming.util.MiuiFileUtils;

import miui.mihome.taskmanager.ClearButton;

import normerio.miui.os.Build;
import normerio.miui.os.Environment;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {

    /**
     * Assigned by install only when a new handler is actually set; buildReport, uploadReport and
     * getMemoryInfo all read it.
     */
    private static Context mContext;

    /**
     * Turns true on any install call, even one that sets no handler, and gates reportException.
     */
    private static boolean handlerInstalled = false;

    /**
     * SimpleDateFormat is not thread-safe, so formatNow locks on this shared instance; the
     * year-first pattern makes log names sort by time as strings.
     */
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    private static String formatNow() {
        synchronized (sDateFormat) {
            return sDateFormat.format(new Date());
        }
    }

    /**
     * Every path ends in a slash so callers append file names directly; fcLogDir, for example, is
     * ROOT_PATH plus log/fc/.
     */
    public static final String userDataDir = ThemeHelper.ROOT_PATH + "userdata/";
    public static final String logDir = ThemeHelper.ROOT_PATH + "log/";
    public static final String fcLogDir = logDir + "fc/";
    public static final String databaseDir = userDataDir + "database/";
    public static final String frameworkDir = userDataDir + "framework/";

    public static final String preferenceDir = logDir + "preference/";
    public static final String logcatDir = logDir + "logcat/";

    public static final String systemAppDir = userDataDir + "system_app/";

    /**
     * With replaceDefault false, a default that is already a CrashHandler is kept, and otherwise
     * the new CrashHandler receives the previous default; with true, a fresh CrashHandler is
     * always set and receives null instead.
     */
    public static void install(Context context, boolean replaceDefault) {
        handlerInstalled = true;
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(defaultUncaughtExceptionHandler instanceof CrashHandler) || replaceDefault) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(replaceDefault ? null : defaultUncaughtExceptionHandler));
            mContext = context;
        }
    }

    public static void handleException(Thread thread, Throwable throwable) {
        reportException(thread, throwable, 0, null);
    }

    /**
     * Does nothing before install; after it, a null throwable raises IllegalArgumentException. The
     * same report is used first to request the upload and then to write the local log.
     */
    public static void reportException(Thread thread, Throwable throwable, int errorCode, String extraInfo) {
        if (handlerInstalled) {
            if (throwable == null) {
                throw new IllegalArgumentException("the throwable is null.");
            }
            JSONObject report = buildReport(throwable);
            // force is true, so a crash report goes out on any available network, ignoring the
            // upload setting and the Wi-Fi check.
            uploadReport(report, true);
            saveFcLog(report.toString(), throwable);
        }
    }

    private static JSONObject buildReport(Throwable throwable) {
        JSONObject report = new JSONObject();
        putDeviceInfo(report, mContext);
        putErrorInfo(report, throwable);
        return report;
    }

    /**
     * JSON escaping stores stack-trace line breaks as backslash-n; these become real newlines,
     * backslash-t is dropped and every comma gets a newline, so {"a":1,"b":"x\ny"} prints as three
     * lines. Only the file copy gets the memory summary, then a logcat dump goes to the same
     * directory.
     */
    public static void saveFcLog(String report, Throwable throwable) {
        String formatted = report.replace("\\n", "\n").replace("\\t", "").replace(",", ",\n");
        Log.e("XMExceptionHandler", formatted, throwable);
        writeFcLog(fcLogDir, formatted + getMemoryInfo());
        saveLogcat(fcLogDir);
    }

    /**
     * An available network is always required; force skips only the user setting and the check
     * that the network type is 1. Without a network the report is dropped and only a log line is
     * written.
     */
    public static void uploadReport(JSONObject report, boolean force) {
        if (isNetworkAvailable(mContext)) {
            if (force || (isLogUploadEnabled(mContext) && isWifiConnected(mContext))) {
                FeedbackReporter feedbackReporter = new FeedbackReporter(report);
                feedbackReporter.execute((Void[]) null);
            }
        } else {
            Log.e("XMExceptionHandler", "network unavailable, don't report error");
        }
    }

    /**
     * saveLogcat calls this first, so the device, memory and build lines land inside the captured
     * logcat.
     */
    public static void logDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        putDeviceInfo(deviceInfo, mContext);
        Log.i("XMExceptionHandler", deviceInfo.toString());
        Log.i("XMExceptionHandler", getMemoryInfo());
        Log.i("XMExceptionHandler", "get log time is " + formatNow());
        MsimDebugUtils.printBuildInfo();
    }

    /**
     * Nested String.format calls build four lines: the innermost gives the process line, and each
     * outer call puts the previous result in its leading %s, so the output runs process, memory,
     * internal, then external.
     */
    private static String getMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService("activity");
        // Runtime byte counts are divided by 1024 and the memory class, in megabytes, is
        // multiplied by 1024, so they reach getFormatedMemory in kilobytes like Debug's PSS; 48 MB
        // total with 16 MB free gives 32768 KB used.
        return String.format("%sExternalMemoryInfo is (free = %s/total = %s)\n", String.format("%sInternalMemoryInfo is (free = %s/total = %s)\n", String.format("%sMemoryInfo is (free = %s/total = %s)\n", String.format("\nprocessName is %s，\n use memory is (DalvikAllocHeapSize = %s, DalvikHeapSize = %s, DalvikMaxHeapSize = %s, TotalPss = %s, ApplicationMemoryLimit = %s)\n", ProcessUtils.getCurrentProcessName(mContext), ClearButton.getFormatedMemory((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024, false), ClearButton.getFormatedMemory(Runtime.getRuntime().totalMemory() / 1024, false), ClearButton.getFormatedMemory(Runtime.getRuntime().maxMemory() / 1024, false), ClearButton.getFormatedMemory(memoryInfo.getTotalPss(), false), ClearButton.getFormatedMemory(activityManager.getMemoryClass() * 1024, false)), ClearButton.getFormatedMemory(Environment.getFreeMemory() / 1024, false), ClearButton.getFormatedMemory(Environment.getTotalMemory(), false)), ClearButton.getFormatedMemory(Environment.getAvailableInternalMemorySize() / 1024, false), ClearButton.getFormatedMemory(Environment.getTotalInternalMemorySize() / 1024, false)), ClearButton.getFormatedMemory(Environment.getAvailableExternalMemorySize() / 1024, false), ClearButton.getFormatedMemory(Environment.getTotalExternalMemorySize() / 1024, false));
    }

    /**
     * A plain file at the path is deleted and a missing directory is made via MiuiFileUtils.mkdirs
     * with 508, -1, -1; with ten or more entries, the one least recently modified is deleted.
     */
    private static void trimLogDir(String dirPath) {
        File file = new File(dirPath);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            MiuiFileUtils.mkdirs(file, 508, -1, -1);
        }
        File[] listFiles = file.listFiles();
        // Only one entry goes per call: ten files drop to nine, and the caller's new log brings
        // the count back to ten. Among equal timestamps the earliest-listed file is the one
        // deleted.
        if (listFiles.length >= 10) {
            File oldest = listFiles[0];
            for (File candidate : listFiles) {
                if (candidate.lastModified() < oldest.lastModified()) {
                    oldest = candidate;
                }
            }
            oldest.delete();
        }
    }

    /**
     * Returns false without touching storage when external storage is not mounted; otherwise
     * returns what writeLogcatFile reports.
     */
    public static boolean saveLogcat(String dirPath) {
        logDeviceInfo();
        if (AppUtils.isExternalStorageMounted()) {
            trimLogDir(dirPath);
            String timestamp = formatNow();
            boolean written = writeLogcatFile(dirPath, timestamp + "_logcat.log");
            Log.i("XMExceptionHandler", "write log to " + dirPath + timestamp + "_logcat.log");
            return written;
        }
        return false;
    }

    /**
     * Copies the output of a logcat child process into the file, replacing earlier content, until
     * the marker line appears or the stream ends; both give true, while an I/O failure gives
     * false.
     */
    private static boolean writeLogcatFile(String dirPath, String fileName) {
        boolean written = false;
        File file = new File(dirPath + fileName);
        FileOutputStream fileOutputStream = null;
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            process = Runtime.getRuntime().exec("logcat");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long currentTimeMillis = System.currentTimeMillis();
            // Reading stops once logcat echoes back this marker line
            String endTag = "ENDTAG-" + System.currentTimeMillis();
            // Logged after logcat starts, the marker is the newest buffer entry, so it follows the
            // dumped history and gives the loop a stop point; the marker line itself is written
            // and counted too.
            Log.i("XMExceptionHandler", endTag);
            int lineCount = 0;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    String line = readLine + "\n";
                    lineCount++;
                    fileOutputStream.write(line.getBytes());
                    if (line.contains(endTag)) {
                        bufferedReader.close();
                        written = true;
                        break;
                    }
                } else {
                    written = true;
                    break;
                }
            }
            Log.i("XMExceptionHandler", "get log line count is " + lineCount);
            Log.i("XMExceptionHandler", "get log time is " + (System.currentTimeMillis() - currentTimeMillis));
        } catch (FileNotFoundException e) {
            Log.e("XMExceptionHandler", "Failed to write log", e);
        } catch (IOException e) {
            Log.e("XMExceptionHandler", "Failed to write log", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    Log.e("XMExceptionHandler", "Failed to close FileOutputStream", e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.e("XMExceptionHandler", "Failed to close BufferedReader", e);
                }
            }
            // logcat keeps streaming after the loop stops at the marker, so the process is
            // destroyed on every path.
            if (process != null) {
                process.destroy();
            }
        }
        return written;
    }

    /**
     * Does nothing when external storage is not mounted; the new file goes under fcLogDir, named
     * from the current time plus _fc.log.
     */
    public static void writeFcLog(String dirPath, String content) {
        if (AppUtils.isExternalStorageMounted()) {
            trimLogDir(dirPath);
            String timestamp = formatNow();
            String logPath = fcLogDir + timestamp + "_fc.log";
            writeToFile(logPath, content);
            Log.i("XMExceptionHandler", "write log to " + logPath);
        }
    }

    /**
     * Overwrites the file; an open or write failure is only logged, and flush and close run
     * whenever the writer was opened.
     */
    public static void writeToFile(String path, String content) {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(path));
            bufferedWriter.write(content);
        } catch (IOException e) {
            Log.e("XMExceptionHandler", "write to fc log exception : " + e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException e) {
                    Log.e("XMExceptionHandler", "there is someting wrong in closing BufferedWriter :" + e);
                }
            }
        }
    }

    /**
     * When upload_log_pref is unset, the default is on for development builds and off otherwise;
     * any nonzero value counts as enabled.
     */
    protected static boolean isLogUploadEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "upload_log_pref", Build.isDevelopmentVersion() ? 1 : 0) != 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }

    /**
     * Package info is fetched before any put, so a missing package adds no fields, while a
     * JSONException midway keeps those already added; both are logged, not thrown.
     */
    protected static void putDeviceInfo(JSONObject json, Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            json.put("network", getOperatorName(context));
            json.put("device", Build.MODEL);
            json.put("imei", TrackingUtils.getIMEI(context));
            json.put("platform", android.os.Build.VERSION.RELEASE);
            json.put("build_version", android.os.Build.VERSION.INCREMENTAL);
            json.put("package_name", packageInfo.packageName);
            json.put("app_version", packageInfo.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("XMExceptionHandler", "an error occured when collect package info", e);
        }
    }

    /**
     * A throwable without frames gets the same placeholder in all three fields; otherwise the full
     * printed trace is stored, and the source method is the top frame's class and method, e.g.
     * com.example.Foo.bar.
     */
    protected static void putErrorInfo(JSONObject json, Throwable throwable) {
        String sourceMethod;
        String exceptionClass;
        String stackTrace;
        if (throwable.getStackTrace() == null || throwable.getStackTrace().length == 0) {
            stackTrace = "no Stack Trace info";
            exceptionClass = "no Stack Trace info";
            sourceMethod = "no Stack Trace info";
        } else {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            stackTrace = stringWriter.toString();
            exceptionClass = throwable.getClass().getName();
            StackTraceElement stackTraceElement = throwable.getStackTrace()[0];
            sourceMethod = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
        }
        try {
            json.put("error_type", "fc");
            json.put("exception_class", exceptionClass);
            json.put("exception_source_method", sourceMethod);
            json.put("stack_track", stackTrace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getOperatorName(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
    }

    // Sorted params joined as name=value pairs, followed by the app secret, then encoded and hashed
    static String getKeyFromParams(List<NameValuePair> list) {
        // The list is sorted in place, so the caller sees the new order. Pairs join as name=value
        // with & between them and one more & before the fixed suffix: x=1 and y=2, in comparator
        // order, give x=1&y=2& plus the three parts; an empty list starts with &.
        Collections.sort(list, new ParamComparator());
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : list) {
            if (!first) {
                sb.append("&");
            }
            sb.append(pair.getName()).append("=").append(pair.getValue());
            first = false;
        }
        sb.append("&").append("APP_SECRET_PART1-").append("APP_SECRET_PART2-").append("APP_SECRET_PART3");
        return Utils.getMd5Digest(new String(Base64Coder.encode(Utils.getBytes(sb.toString()))));
    }
}
