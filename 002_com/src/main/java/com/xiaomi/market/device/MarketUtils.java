/*
 * Gathers static helpers for network and screen state, preferences, notifications, file sizes and
 * storage, background tasks, root shell access, process shutdown and gzip. Most helpers read
 * sContext, set by init from ToastUtils.getContext(); until init runs they return false, zero, an
 * empty string or the given default and do nothing on writes. Preferences all live in the default
 * SharedPreferences and are written with commit, so writes block until stored. Staging mode
 * depends on both a stored preference and DEBUG, which is fixed when the class loads.
 */
package com.xiaomi.market.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.TaskService;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.market.widget.BaseActionBarActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPOutputStream;

public class MarketUtils {
    /**
     * Evaluated once at class load: true when the market_staging marker file exists under external
     * storage or the library debug flag is set; creating the file later has no effect until the
     * process restarts.
     */
    public static boolean DEBUG = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiMarket/market_staging").exists() || CommonConstants.IS_DEBUG;
    /**
     * Incremented for each notification so every PendingIntent gets its own request code and is
     * not matched with an earlier one for a similar intent.
     */
    private static int sNotificationRequestCode = 0;
    private static Context sContext;
    public static String sFlagOn = "1";

    public static void init() {
        sContext = ToastUtils.getContext();
    }

    /**
     * Counts a network that is still connecting as connected; always false when the market is
     * removed or no context is set.
     */
    public static boolean isConnected() {
        boolean connected = false;
        if (sContext != null && !CommonConstants.REMOVE_MARKET) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) sContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                connected = activeNetworkInfo.isConnectedOrConnecting();
            }
            return connected;
        }
        return false;
    }

    /**
     * Decides from the type code of the active network alone, compared with 1.
     */
    public static boolean isWifiConnected() {
        boolean wifiConnected = false;
        if (sContext != null && !CommonConstants.REMOVE_MARKET) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) sContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1) {
                wifiConnected = true;
            }
            return wifiConnected;
        }
        return false;
    }

    /**
     * Same test as isWifiConnected, with type code 0.
     */
    public static boolean isMobileConnected() {
        boolean mobileConnected = false;
        if (sContext != null && !CommonConstants.REMOVE_MARKET) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) sContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
                mobileConnected = true;
            }
            return mobileConnected;
        }
        return false;
    }

    public static boolean isScreenOff() {
        return sContext != null ? !((PowerManager) sContext.getSystemService("power")).isScreenOn() : false;
    }

    /**
     * True when a context exists and either the data-save preference is off or the wifi check
     * passes; e.g. data save on while on a type-0 network gives false.
     */
    public static boolean isDataSaveEnabled() {
        return sContext != null && (!getBooleanPref("market_pref_key_data_save", false) || isWifiConnected());
    }

    /**
     * Posts under tag with id 0, so a later call with the same tag replaces the notification and
     * cancelNotification(tag) removes it. A null intent becomes one for MarketMainTabActivity when
     * checkManageTab is set, otherwise an empty Intent.
     */
    public static void showNotification(Intent intent, String title, String content, int iconId, String tag, boolean checkManageTab) {
        if (sContext != null) {
            NotificationManager manager = (NotificationManager) sContext.getSystemService("notification");
            Notification mNotification = new Notification();
            mNotification.icon = iconId;
            mNotification.tickerText = content;
            mNotification.when = System.currentTimeMillis();
            mNotification.flags |= 16;
            if (intent == null) {
                if (checkManageTab) {
                    intent = new Intent(sContext, MarketMainTabActivity.class);
                } else {
                    intent = new Intent();
                }
            }
            PendingIntent contentIntent = PendingIntent.getActivity(sContext, sNotificationRequestCode++, intent, 1207959552);
            mNotification.setLatestEventInfo(sContext, title, content, contentIntent);
            manager.notify(tag, 0, mNotification);
        }
    }

    /**
     * Defaults checkManageTab to true, so a null intent opens the main tab activity.
     */
    public static void showNotification(Intent intent, String title, String content, int iconId, String tag) {
        showNotification(intent, title, content, iconId, tag, true);
    }

    public static void cancelNotification(String tag) {
        if (sContext != null) {
            ((NotificationManager) sContext.getSystemService("notification")).cancel(tag, 0);
        }
    }

    /**
     * Wifi-only downloading defaults to on when the preference is unset, but reports false when
     * there is no context.
     */
    public static boolean isDownloadWifiOnly() {
        return sContext == null ? false : getBooleanPref("market_pref_key_download_onlyby_wifi", true);
    }

    /**
     * Both conditions are needed: any stored value other than "0" together with DEBUG; without
     * DEBUG staging is never reported, whatever the preference says.
     */
    public static boolean isStagingMode() {
        return sContext != null ? !TextUtils.equals(PreferenceManager.getDefaultSharedPreferences(sContext).getString("market_pref_key_staging_mode", "0"), "0") && DEBUG : false;
    }

    /**
     * Thresholds are strict: 1024 bytes stays in the byte pattern, 1536 gives "1.5" in the k
     * pattern and 3145728 gives "3.0" in the M pattern. Negative sizes or no context give an empty
     * string; String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String formatFileSize(long byteNumber) {
        if (byteNumber < 0 || sContext == null) {
            return "";
        }
        String size = String.valueOf(byteNumber);
        int sizePatternId = R.string.byte_number;
        if (byteNumber > 1048576) {
            size = String.format("%.1f", new Object[]{Double.valueOf((((double) byteNumber) * 1.0d) / 1048576.0d)});
            sizePatternId = R.string.M_number;
        } else if (byteNumber > 1024) {
            size = String.format("%.1f", new Object[]{Double.valueOf((((double) byteNumber) * 1.0d) / 1024.0d)});
            sizePatternId = R.string.k_number;
        }
        return sContext.getString(sizePatternId, new Object[]{size});
    }

    public static void putLongPref(String key, long value) {
        if (sContext != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(sContext).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * A missing key and a missing context both read as 0.
     */
    public static long getLongPref(String key) {
        return sContext != null ? PreferenceManager.getDefaultSharedPreferences(sContext).getLong(key, 0) : 0;
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return sContext != null ? PreferenceManager.getDefaultSharedPreferences(sContext).getBoolean(key, defaultValue) : defaultValue;
    }

    public static void putBooleanPref(String key, boolean value) {
        if (sContext != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(sContext).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static String getStringPref(String key, String defaultValue) {
        return sContext != null ? PreferenceManager.getDefaultSharedPreferences(sContext).getString(key, defaultValue) : defaultValue;
    }

    public static void putStringPref(String key, String value) {
        if (sContext != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(sContext).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Keeps the first six characters and appends three dots, so "Calculator" becomes "Calcul...";
     * strings of six or fewer characters, null and empty come back unchanged.
     */
    public static String truncateText(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 6) {
            return str.substring(0, 6) + "...";
        }
        return str;
    }

    /**
     * A read-only mount counts only when testWrite is false; any other state, such as removed or
     * shared, gives false.
     */
    public static boolean isExternalStorageAvailable(boolean testWrite) {
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state) || ("mounted_ro".equals(state) && !testWrite)) {
            return true;
        }
        return false;
    }

    /**
     * From Honeycomb on, execute runs tasks one at a time, so the thread-pool executor is used
     * there to let them run in parallel; a null task is ignored.
     */
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task != null) {
            if (DeviceInfo.isHoneycombOrLater()) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        }
    }

    /**
     * Lists every directory on PATH and returns true at the first entry named exactly su;
     * directories that cannot be listed are skipped, and an empty PATH gives false.
     */
    public static boolean isRootPresent() {
        String paths = System.getenv("PATH");
        if (!TextUtils.isEmpty(paths)) {
            String[] pathArray = paths.split(":");
            if (pathArray != null) {
                for (String path : pathArray) {
                    String[] files = new File(path).list();
                    if (files != null && files.length != 0) {
                        for (String file : files) {
                            if (TextUtils.equals("su", file)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts su, writes the command and then exit to its input, and reads standard output to the
     * end before waiting for the process. An empty cmd gives null. If nothing was read, including
     * when su could not start, the literal "permission deny" is returned, so a refused shell and a
     * command with no output look the same.
     */
    public static String runShellCommand(String cmd) {
        String result = null;
        if (!TextUtils.isEmpty(cmd)) {
            StringBuilder output = new StringBuilder();
            Process process = null;
            BufferedReader reader = null;
            DataOutputStream os = null;
            try {
                process = Runtime.getRuntime().exec("su");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                os = new DataOutputStream(process.getOutputStream());
                os.writeBytes(new StringBuilder(String.valueOf(cmd)).append(" \n").toString());
                os.writeBytes("exit \n");
                // Flushing before the read loop makes sure both commands reach the shell; the loop
                // ends only when the shell closes its output after exit.
                os.flush();
                String line;
                do {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    output.append(new StringBuilder(String.valueOf(line)).append("\n").toString());
                } while (line != null);
                process.waitFor();
            } catch (InterruptedException e) {
                Log.e("MarketUtils", new StringBuilder("InterruptedException: ").append(e).toString());
            } catch (IOException e) {
                Log.e("MarketUtils", new StringBuilder("IOException: ").append(e).toString());
            } finally {
                // Streams are closed and the process destroyed even after an error; a failure
                // while closing is only logged.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (process != null) {
                        process.destroy();
                    }
                } catch (IOException e) {
                    Log.e("MarketUtils", new StringBuilder("IOException: ").append(e).toString());
                }
            }
            if (TextUtils.isEmpty(output)) {
                result = "permission deny";
            } else {
                result = output.toString();
            }
        }
        return result;
    }

    public static boolean isSilentInstallEnabled() {
        return getBooleanPref("market_pref_key_silent_install", false);
    }

    /**
     * Casting both factors to long before multiplying avoids int overflow: 4096-byte blocks times
     * 1,000,000 free blocks is 4,096,000,000, beyond the int range.
     */
    public static long getAvailableSpace(String path) {
        StatFs stat = new StatFs(path);
        return ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());
    }

    /**
     * Free space must exceed the minimum strictly, so equal amounts give false. Without a download
     * directory, Honeycomb and later check the data partition instead, while older versions report
     * false.
     */
    public static boolean hasEnoughSpace(long minimumAvailableSpace) {
        boolean hasEnoughSpace = true;
        File downloadDirectory = getDownloadDir();
        if (downloadDirectory != null) {
            long availableSpace = getAvailableSpace(downloadDirectory.getAbsolutePath());
            if (availableSpace <= minimumAvailableSpace) {
                hasEnoughSpace = false;
            }
            return hasEnoughSpace;
        } else if (DeviceInfo.isHoneycombOrLater()) {
            long availableSpace = getAvailableSpace(Environment.getDataDirectory().getAbsolutePath());
            if (availableSpace <= minimumAvailableSpace) {
                hasEnoughSpace = false;
            }
            return hasEnoughSpace;
        } else {
            return false;
        }
    }

    /**
     * Returns the apks folder inside the app's external Downloads files directory, creating it if
     * needed; null when external storage is not writable or the folder still does not exist after
     * mkdirs. Reads ToastUtils.getContext() directly, so it does not depend on init.
     */
    public static File getDownloadDir() {
        File dir = null;
        if (isExternalStorageAvailable(true)) {
            dir = new File(ToastUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apks");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.exists()) {
                dir = null;
            }
        }
        return dir;
    }

    public static void deleteIfExists(File file) {
        if (file != null && file.exists()) {
            Log.e("MarketUtils", "delete file if exist: " + file.getAbsolutePath());
            file.delete();
        }
    }

    /**
     * Idle means no running TaskService tasks, no active activities and an empty downloading list.
     */
    public static boolean shouldKillProcess() {
        return !TaskService.hasRunningTasks() && !BaseActionBarActivity.hasActiveActivities() && DownloadInstallManager.getInstance().getDownloadingApps().size() <= 0;
    }

    /**
     * Kills the current process outright, and only when shouldKillProcess holds.
     */
    public static void killProcessIfIdle() {
        if (shouldKillProcess()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Null or empty input is returned as is. Closing the gzip stream before toByteArray is needed
     * to write the trailer; an IOException gives null.
     */
    public static byte[] gzipCompress(byte[] plain) {
        if (plain == null || plain.length == 0) {
            return plain;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
            gzipOutputStream.write(plain);
            gzipOutputStream.close();
            return baos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
