/*
 * Logs the app's shared preference files for debugging: it lists the files in the app's
 * shared_prefs folder and dumps the full contents of two named files.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public class DebugUtils {
    /**
     * The prefix is only logged first so that each dump can be matched to its caller; it does not
     * filter which files are read.
     */
    public static void printPreferenceFiles(Context context, String prefix) {
        Log.i("DebugInfo", "printPreferenceFile input tag is " + prefix);
        File sharedPrefDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // listFiles returns null when the folder cannot be read, so both checks guard the loop
        // below; an empty folder simply logs nothing more.
        if (sharedPrefDir.isDirectory() && sharedPrefDir.listFiles() != null) {
            File[] sharedPrefFiles = sharedPrefDir.listFiles();
            for (File prefFile : sharedPrefFiles) {
                String fileName = prefFile.getName();
                Log.i("DebugInfo", "printPreferenceFile, filename = " + fileName);
                // Only these two files have their contents dumped, and every other file is logged
                // by name alone.
                if (fileName.equals("com.miui.selterix_preferences.xml") || fileName.equals("launch_flag.xml")) {
                    Context prefContext = context;
                    // getSharedPreferences expects the name without its extension, so
                    // "launch_flag.xml" becomes "launch_flag".
                    String fileNameWithoutExt = fileName.substring(0, fileName.indexOf(".xml"));
                    SharedPreferences pref = prefContext.getSharedPreferences(fileNameWithoutExt, Context.MODE_PRIVATE);
                    Log.i("DebugInfo", "printPreferenceFile, " + pref.getAll().toString());
                }
            }
        }
    }
}
