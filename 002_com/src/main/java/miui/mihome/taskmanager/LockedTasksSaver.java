/*
 * Rebuilds the set of locked entries from a list of shortcuts and writes it to the default shared
 * preferences under the key the loader reads. A package with more than one launcher activity is
 * stored by its flattened component name, and any other package by its name alone, matching how
 * the loader checks locks.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.launcher2.ShortcutInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockedTasksSaver {
    private Context mContext = null;
    private Set<String> lockedPackages;

    public LockedTasksSaver(Context context) {
        mContext = context;
    }

    public void saveLocked(List<ShortcutInfo> lockedShortcuts, HashMap<String, Integer> packageCounts) {
        // The set is reused across calls but cleared first, so each save replaces the stored value
        // rather than merging into it.
        if (lockedPackages == null) {
            lockedPackages = new HashSet<String>();
        } else {
            lockedPackages.clear();
        }

        // A null list leaves the set empty, which is written as an empty string.
        if (lockedShortcuts != null) {
            for (ShortcutInfo shortcut : lockedShortcuts) {
                String packageName = shortcut.intent.getComponent().getPackageName();
                // packageCounts must not be null; a package missing from it counts as having a
                // single activity.
                if (packageCounts.containsKey(packageName) && packageCounts.get(packageName).intValue() > 1) {
                    lockedPackages.add(shortcut.intent.getComponent().flattenToString());
                } else {
                    lockedPackages.add(packageName);
                }
            }
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        RecentTasksLoader.saveLockedTasks(editor, "pref_locked_tasks", lockedPackages);
        editor.apply();
    }
}
