/*
 * Gives the app one device identifier string, looked up once per process and cached in a static
 * field. getUUID tries, in order, the guid value in the multi-process check_update preferences,
 * then a text file under the external storage MIUI cache directory, then a system settings entry.
 * Only when all three are empty does it make a random dashless UUID and save it. Saving tries
 * system settings first and falls back to the cache file.
 */
package com.xiaomi.common.library.info;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

import ming.util.MiuiFileUtils;

public class UUIDHelper {
    private static final String LOG_TAG = "UUIDHelper";

    /**
     * Built once at class load from the external storage root. getUUIDFromOldPlace reads this file
     * and saveToSdCard writes it.
     */
    private static final String GUIDUUID_CACHE_FILENAME = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator+"MIUI"+File.separator+".cache/mihome2_guid_uuid";
    private static final String SETTINGS_KEY_UUID = "android.system.310cc9c4-b463-478b-beb2-0b2ccc029e6c";
        private static final String KEY_GUID_UUID = "guid_uuid";

        public static final String CHECK_UPDATE_PREF = "check_update";

        /**
         * Stays null until the first getUUID; after that, later calls return it without touching
         * preferences, files or settings.
         */
        private static String sUUID = null;

        /**
         * The class lock makes the first lookup and any generation run once, even with concurrent
         * callers. A value found in preferences or the cache file is returned at once and is not
         * copied into system settings; only a freshly generated value is saved.
         */
        public static synchronized String getUUID(Context context) {
            if (sUUID == null) {
                sUUID = getUUIDFromOldPlace(context);

                if (TextUtils.isEmpty(sUUID)) {
                    sUUID = Settings.System.getString(context.getContentResolver(), SETTINGS_KEY_UUID);
                } else {
                    return sUUID;
                }

                if (TextUtils.isEmpty(sUUID)) {
                    synchronized (UUIDHelper.class) {
                        if (TextUtils.isEmpty(sUUID)) {
                            sUUID = generateNewUUID();
                            saveUUID(context, sUUID);
                        }
                    }
                }
            }
            return sUUID;
        }

        private static void saveUUID(Context context, String uuid) {
            // saveToSystemSettings returns false only when the settings write throws. The value
            // then goes to the cache file, and the result of that write is ignored.
            if (!saveToSystemSettings(context, uuid)) {
                saveToSdCard(context, uuid);
            }
        }

        /**
         * Writes the preference that getUUIDFromOldPlace checks first. It does not touch sUUID, so
         * a process that has already cached an identifier keeps returning the old one.
         */
        public static void setGUIDUUID(Context context, String uuid){
            final SharedPreferences.Editor editor = getCheckUpdatePref(context).edit();
            editor.putString(KEY_GUID_UUID, uuid);
            editor.commit();
        }

        /**
         * Example: a 36-character UUID with four dashes becomes a 32-character hex string.
         */
        private static String generateNewUUID() {
            String uuid = UUID.randomUUID().toString();
            if (uuid != null) {
                uuid = uuid.replace("-", "");
            }
            return uuid;
        }

        public static String getGUIDUUID(Context context) {
            return getCheckUpdatePref(context).getString(KEY_GUID_UUID, "");
        }

        public static SharedPreferences getCheckUpdatePref(Context context) {
            return context.getSharedPreferences(CHECK_UPDATE_PREF, Context.MODE_MULTI_PROCESS);
        }

        /**
         * Returns the stored preference value when it is non-empty. Otherwise it returns the
         * trimmed cache file content, with its lines joined without separators. The result is null
         * when the file is absent, is not a regular file, or reads as blank. It never returns an
         * empty string, so getUUID can test it with isEmpty.
         */
        private static String getUUIDFromOldPlace(Context context) {

            String guidUUID = getGUIDUUID(context);
            if (TextUtils.isEmpty(guidUUID)) {
                File fd = new File(GUIDUUID_CACHE_FILENAME);
                if (fd.exists() && fd.isFile()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    InputStream is = null;
                    BufferedReader reader = null;
                    try {
                        is = new FileInputStream(fd);
                        if (is != null) {
                            reader = new BufferedReader(new InputStreamReader(is), 1024);
                            String line = reader.readLine();
                            while (line != null) {
                                stringBuffer.append(line);
                                line = reader.readLine();
                            }
                        }
                    } catch (FileNotFoundException e1) {
                        Log.e(LOG_TAG, "guid file not found ", e1);
                    } catch (IOException e2) {
                        Log.e(LOG_TAG, "read guid file error ", e2);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ioe) {
                                Log.e(LOG_TAG, "close inputstream error ", ioe);
                            }
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }
                    }

                    guidUUID = stringBuffer.toString();
                    if (guidUUID != null) {
                        guidUUID = guidUUID.trim();
                    }
                    if (TextUtils.isEmpty(guidUUID)) {
                        guidUUID = null;
                    } else {
                        return guidUUID;
                    }
                } else {
                    guidUUID = null;
                }
            }
            return guidUUID;
        }

        /**
         * Any exception from the settings write is caught and turned into false, which tells
         * saveUUID to try the cache file.
         */
        private static boolean saveToSystemSettings(Context context, String uuid) {
            ContentResolver cr = context.getContentResolver();
            try {
                Settings.System.putString(cr, SETTINGS_KEY_UUID, uuid);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * Creates the parent directories with mode 0774 and deletes a non-file entry at the path.
         * It then overwrites the file with the identifier's bytes in the default charset. Returns
         * true only when the write and flush succeed.
         */
        private static boolean saveToSdCard(Context context, String uuid) {
            File outFile = null;
            File fd = new File(GUIDUUID_CACHE_FILENAME);

            MiuiFileUtils.mkdirs(fd.getParentFile(), 0774, -1, -1);

            if (fd.exists() && !fd.isFile()) {
                fd.delete();
            }
            if (!fd.exists()) {
                try {
                    fd.createNewFile();
                } catch (IOException ioe) {
                    return false;
                }
            }

            outFile = fd;
            boolean result = false;
            OutputStream os = null;
            try {
                os = new FileOutputStream(outFile);
                os.write(uuid.getBytes());
                os.flush();
                result = true;
            } catch (FileNotFoundException e) {
                Log.e(LOG_TAG, "guid file not found ", e);
            } catch (IOException ie) {
                Log.e(LOG_TAG, "write guid file error ", ie);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException oe) {
                        Log.e(LOG_TAG, "close outputstream error ", oe);
                    }
                }
            }
            return result;
        }
}
