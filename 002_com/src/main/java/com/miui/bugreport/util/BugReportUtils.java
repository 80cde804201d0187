package com.miui.bugreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.miui.bugreport.summary.BugReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Folders and helpers of the bug report: the draft being written (its summary.txt and
 * screenshots), and the packaged .zip reports that MiHomeFeedbackBackgroundService uploads.
 */
public class BugReportUtils {
    private static Context sContext;

    /** Keeps the application context, which the device id needs. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static String getBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "selterix" + File.separator + "bugreport";
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /** The folder of the draft report. */
    public static String getDraftDir() {
        return ensureDir(getBaseDir() + File.separator + "draft");
    }

    /** The draft's folder, under the name the summary code uses. */
    public static String getReportDir() {
        return getDraftDir();
    }

    public static String getSummaryPath() {
        return getDraftDir() + File.separator + "summary.txt";
    }

    /** The folder of packaged reports waiting for upload. */
    public static String getFeedbackDirPath() {
        return ensureDir(getBaseDir() + File.separator + "feedback");
    }

    /** Reports are packaged straight into the upload folder. */
    public static String getPackageDir() {
        return getFeedbackDirPath();
    }

    public static boolean hasDraft() {
        return new File(getSummaryPath()).exists();
    }

    public static void clearDraft() {
        deleteFiles(new File(getDraftDir()), null);
    }

    /** Drops half-written packages (.tmp) from the package folder. */
    public static void clearTempFiles() {
        deleteFiles(new File(getPackageDir()), ".tmp");
    }

    private static void deleteFiles(File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && (suffix == null || file.getName().endsWith(suffix))) {
                file.delete();
            }
        }
    }

    /** The number of packaged reports waiting for upload. */
    public static int getPendingFeedbackCount() {
        File[] files = new File(getFeedbackDirPath()).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.getName().trim().toLowerCase().endsWith(".zip")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Zips the files, each under its own name, into target. */
    public static void zip(List<File> files, File target) throws IOException {
        zip(files, target, null);
    }

    /**
     * Zips the files into target, each under its own name inside the folder that entries gives
     * for its absolute path (at the top when entries has none).
     */
    public static void zip(List<File> files, File target, Map<String, String> entries) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                String folder = entries == null ? null : entries.get(file.getAbsolutePath());
                out.putNextEntry(new ZipEntry(folder == null ? file.getName()
                        : folder.replace(File.separatorChar, '/') + "/" + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /** A package name from the time, e.g. "bugreport 2014-08-01 10 30 00". */
    public static String buildFileName(Context context, long time) {
        return "bugreport " + DateFormat.format("yyyy-MM-dd kk mm ss", time);
    }

    public static String formatTimestamp(Context context, long time) {
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", time).toString();
    }

    /** The index of the name in BugReport.typeNames; an unknown name is "others". */
    public static int parseType(String name) {
        for (int i = 0; i < BugReport.typeNames.length; i++) {
            if (BugReport.typeNames[i].equals(name)) {
                return i;
            }
        }
        return 6;
    }

    public static String typeName(int type) {
        return type >= 0 && type < BugReport.typeNames.length ? BugReport.typeNames[type]
                : BugReport.typeNames[6];
    }

    public static String getDeviceId() {
        return sContext == null ? "" : Settings.Secure.getString(sContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** Chinese is the product's first language; any other is sent as the second. */
    public static boolean isPrimaryLanguage(Context context) {
        return Locale.CHINESE.getLanguage().equals(
                context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Pending reports go up by themselves only over Wi-Fi. */
    public static boolean isAutoUploadEnabled(Context context) {
        return isWifiConnected(context);
    }
}
