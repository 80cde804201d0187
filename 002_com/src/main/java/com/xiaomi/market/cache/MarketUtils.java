/*
 * Static helpers for network and screen state, notifications, preference reads and writes,
 * file-size text, storage checks, background tasks, and su detection and execution. Many helpers
 * depend on the application context captured once when the class loads. While that context is
 * null, they return defaults (false, 0, an empty string or the caller's default) or do nothing.
 * Staging mode needs both a preference and the DEBUG marker file, which is checked only once when
 * the class loads.
 */
package com.xiaomi.market.cache;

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

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.ui.MarketMainTabActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class MarketUtils {
	public static final String SELTERIX_CHANNEL = "selterix";

	/**
	 * Evaluated once at class init, so it is true only if the marker file already exists then;
	 * creating the file later has no effect until the process restarts.
	 */
	public static boolean DEBUG = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/MiMarket/market_staging").exists();
	public static String channel = "1";

	/**
	 * Captured once at class init and never reassigned in this class, so if ToastUtils has no
	 * context yet, the guarded helpers keep returning their defaults.
	 */
	private static Context appContext = ToastUtils.getAppContext();

	/**
	 * Passed as the PendingIntent request code and incremented per notification, so each
	 * notification gets its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite an
	 * earlier one's intent.
	 */
	private static int notificationCounter = 0;

	public static boolean isConnected() {
		boolean ret = false;
		if (appContext != null) {
			ConnectivityManager cMan = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cMan.getActiveNetworkInfo();
			// A network that is still connecting also counts as connected.
			ret = info != null && info.isConnectedOrConnecting();
		}
		return ret;
	}

	public static boolean isWifiConnected() {
		boolean ret = false;
		if (appContext != null) {
			ConnectivityManager cMan = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cMan.getActiveNetworkInfo();
			// Checks only the active network's type, not whether it is actually connected.
			ret = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return ret;
	}

	public static boolean isMobileConnected() {
		boolean ret = false;
		if (appContext != null) {
			ConnectivityManager cMan = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cMan.getActiveNetworkInfo();
			ret = info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
		}
		return ret;
	}

	public static boolean isScreenOff() {
		boolean ret = false;
		if (appContext != null) {
			PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
			ret = !pm.isScreenOn();
		}
		return ret;
	}

	public static boolean shouldDeferData() {
		// True when data saving is off or Wi-Fi is active; false when there is no context.
		return appContext != null
				&& (!getPreferenceBoolean("market_pref_key_data_save", false) || isWifiConnected());
	}

	public static void showNotification(Intent intent, String title, String text, int iconId, String tag,
			boolean useMainTabActivity) {
		if (appContext != null) {
			NotificationManager mNotification = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification();

			notification.icon = iconId;
			notification.tickerText = text;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			if (intent == null) {
				// With no intent given, tapping opens the main tab activity, or fires an empty
				// Intent when useMainTabActivity is false.
				intent = useMainTabActivity ? new Intent(appContext, MarketMainTabActivity.class) : new Intent();
			}
			PendingIntent contentIntent = PendingIntent.getActivity(appContext, notificationCounter++, intent,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(appContext, title, text, contentIntent);
			// The id is always 0, so the tag alone identifies the notification: a second call with
			// the same tag replaces the first, and cancelNotification must be given the same tag.
			mNotification.notify(tag, 0, notification);
		}
	}

	public static void showNotification(Intent intent, String title, String text, int iconId, String tag) {
		showNotification(intent, title, text, iconId, tag, true);
	}

	public static void cancelNotification(String tag) {
		if (appContext != null) {
			NotificationManager mNotification = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotification.cancel(tag, 0);
		}
	}

	public static boolean isDownloadWifiOnly() {
		// Treated as Wi-Fi-only when the preference has never been set.
		return appContext == null ? false : getPreferenceBoolean("market_pref_key_download_onlyby_wifi", true);
	}

	public static boolean isStagingMode() {
		boolean ret = false;
		if (appContext != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
			final String connectString = pref.getString("market_pref_key_staging_mode", "0");
			// Any stored value other than "0" enables staging, but the result is still false
			// unless DEBUG is set.
			ret = !TextUtils.equals(connectString, "0");
		}
		return ret && DEBUG;
	}

	public static String formatFileSize(long size) {
		String result = "";
		if (size >= 0 && appContext != null) {
			String unit;
			String sizeStr;
			// The thresholds are strict, so exactly 1048576 bytes shows as "1024.0" in the
			// kilobytes string, and exactly 1024 bytes shows in bytes. For example, 1536 becomes
			// "1.5" in the kilobytes string. String.format uses the default locale, so the decimal
			// separator can vary, and negative sizes give "".
			if (size > 1048576) {
				sizeStr = String.format("%.1f", size * 1.0 / (1024 * 1024));
				unit = appContext.getString(R.string.market_megabytes_unit, sizeStr);
			} else if (size > 1024) {
				sizeStr = String.format("%.1f", size * 1.0 / 1024);
				unit = appContext.getString(R.string.market_kilobytes_unit, sizeStr);
			} else {
				sizeStr = String.valueOf(size);
				unit = appContext.getString(R.string.market_bytes_unit, sizeStr);
			}
			result = unit;
		}
		return result;
	}

	public static void savePreferenceLong(String key, long value) {
		if (appContext != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor edit = pref.edit();
			// commit() writes synchronously, so the value is stored when this returns; the other
			// save methods behave the same way.
			edit.putLong(key, value).commit();
		}
	}

	public static long getPreferenceLong(String key) {
		// A missing key and a null context both read as 0.
		return appContext == null ? 0 : PreferenceManager.getDefaultSharedPreferences(appContext).getLong(key, 0l);
	}

	public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
		return appContext == null ? defaultValue : PreferenceManager.getDefaultSharedPreferences(appContext)
				.getBoolean(key, defaultValue);
	}

	public static void savePreferenceBoolean(String key, boolean value) {
		if (appContext != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean(key, value).commit();
		}
	}

	public static String getPreferenceString(String key, String defaultValue) {
		return appContext == null ? defaultValue : PreferenceManager.getDefaultSharedPreferences(appContext).getString(
				key, defaultValue);
	}

	public static void savePreferenceString(String key, String value) {
		if (appContext != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(key, value).commit();
		}
	}

	/**
	 * Abbreviate the name
	 * 
	 * @param text
	 *            the text to abbreviate
	 * @return Return Name or abbreviated Name.
	 */
	public static String abbreviate(String text) {
		// Text longer than six characters keeps its first six characters plus "...", so
		// "Calculator" becomes "Calcul..."; null, empty or short text is returned unchanged.
		final int nameLengthMaxValue = 6;
		String result = text;

		if (!TextUtils.isEmpty(text) && text.length() > nameLengthMaxValue) {
			result = text.substring(0, nameLengthMaxValue) + "...";
		}
		return result;
	}

	public static boolean isSdCardAvailable(boolean allowReadOnly) {
		String state = Environment.getExternalStorageState();
		// A read-only card counts only when allowReadOnly is true.
		return (Environment.MEDIA_MOUNTED.equals(state))
				|| (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) && allowReadOnly);
	}

	public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
		if (task != null) {
			// From Honeycomb on, execute() runs tasks one at a time, so the thread-pool executor
			// is chosen there to let tasks run in parallel; a null task is ignored.
			if (DeviceInfo.isAtLeastHoneycomb()) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			} else {
				task.execute(params);
			}
		}
	}

	public static boolean isDeviceRooted() {
		boolean root = false;
		// Looks for an entry named exactly "su" in each PATH directory, skipping directories whose
		// list() returns null. The break only ends the scan of the current directory.
		String env = System.getenv("PATH");
		if (!TextUtils.isEmpty(env)) {
			String[] paths = env.split(":");
			if (paths != null) {
				for (String path : paths) {
					File dir = new File(path);
					String[] files = dir.list();
					if (files != null && files.length != 0) {
						for (String file : files) {
							if (TextUtils.equals("su", file)) {
								root = true;
								break;
							}
						}
					}
				}
			}
		}
		return root;
	}

	public static String runShellCommand(String command) {
		String result = null;
		if (!TextUtils.isEmpty(command)) {
			StringBuilder ret = new StringBuilder();
			BufferedReader reader = null;
			Process exec = null;
			DataOutputStream os = null;
			try {
				// Starts a su shell and writes the command followed by exit, so the shell
				// terminates and the read loop reaches end of stream.
				exec = Runtime.getRuntime().exec("su");
				reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
				os = new DataOutputStream(exec.getOutputStream());
				os.writeBytes(command + " \n");
				os.writeBytes("exit \n");
				os.flush();
				String line = null;
				// Only standard output is collected; error output is never read.
				while (true) {
					line = reader.readLine();
					if (line == null) {
						break;
					}
					ret.append(line + "\n");
				}
				exec.waitFor();
			} catch (InterruptedException e) {
				Log.e("MarketUtils", "InterruptedException: " + e);
			} catch (IOException e) {
				Log.e("MarketUtils", "IOException: " + e);
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
					if (os != null) {
						os.close();
					}
					if (exec != null) {
						exec.destroy();
					}
				} catch (IOException e) {
					Log.e("MarketUtils", "IOException: " + e);
				}
			}
			// No output at all yields "permission deny", whether the command printed nothing, su
			// was refused or an exception occurred; an empty or null command returns null.
			if (TextUtils.isEmpty(ret)) {
				result = "permission deny";
			} else {
				result = ret.toString();
			}
		}
		return result;
	}

	public static boolean isSilentInstall() {
		return getPreferenceBoolean("market_pref_key_silent_install", false);
	}

	public static long getAvailableSpace(String absolutePath) {
		long availableCount;
		@SuppressWarnings("deprecation")
		StatFs download = new StatFs(absolutePath);
		// The cast to long comes before the multiply, so large volumes do not overflow int
		// arithmetic.
		availableCount = (long) download.getBlockSize() * download.getAvailableBlocks();
		return availableCount;
	}

	public static boolean hasEnoughSpace(long spaceNeeded) {
		boolean available = false;
		File downloadDir = getDownloadDir();
		if (downloadDir != null) {
			// Needs strictly more free bytes than requested. Without external storage, the
			// internal data partition is checked only from Honeycomb on; on older versions the
			// answer is false.
			available = getAvailableSpace(downloadDir.getAbsolutePath()) > spaceNeeded;
		} else if (DeviceInfo.isAtLeastHoneycomb()) {
			available = getAvailableSpace(Environment.getDataDirectory().getAbsolutePath()) > spaceNeeded;
		}
		return available;
	}

	public static File getDownloadDir() {
		File file = null;
		if (isSdCardAvailable(true)) {
			// An apks folder inside the app's external downloads directory; this reads the context
			// from ToastUtils directly rather than through appContext.
			file = new File(ToastUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apks");
			if (!file.exists()) {
				file.mkdirs();
			}
			// Null when the folder could not be created.
			file = file.exists() ? file : null;
		}
		return file;
	}

}
