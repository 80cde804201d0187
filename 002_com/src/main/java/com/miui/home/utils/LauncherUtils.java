package com.miui.home.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.launcher2.ResConfig;
import com.miui.home.prefs.UserPreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Steps of switching the home screen to another grid size: each size keeps its own favorites
 * database, named by ResConfig.getDatabaseNameBySuffix from the size chosen in
 * "pref_key_cell_layout_size".
 */
public class LauncherUtils {
    private static final String TAG = "LauncherUtils";
    private static final String KEY_LAYOUT_CHANGED = "layout_changed";

    /** Records that the grid size changed since the workspace was last loaded. */
    public static void setLayoutChanged(Context context, boolean changed) {
        UserPreferenceManager.getCommonPref(context).edit().putBoolean(KEY_LAYOUT_CHANGED, changed).commit();
    }

    /** Copies the database named from to the database of the grid size now chosen. */
    public static void copyDatabase(Context context, String from) {
        File source = context.getDatabasePath(from);
        File target = context.getDatabasePath(ResConfig.getDatabaseNameBySuffix(getChosenCellSize(context)));
        if (!source.exists() || source.equals(target)) {
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + source + " to " + target, e);
        }
    }

    /** Reads the grid size again, so the workspace is loaded from that size's database. */
    public static void reloadWorkspace(Context context) {
        ResConfig.Init(context);
    }

    private static String getChosenCellSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_cell_layout_size",
                ResConfig.getCellSizeVal(ResConfig.getCellCountX(), ResConfig.getCellCountY()));
    }
}
