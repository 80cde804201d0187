package com.android.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The applications that one package change adds to and removes from the home screen: after the
 * provider has placed a package's activities (LauncherSettings.updateHomeScreen), added holds its
 * application items as they are stored, and removed the packages whose items must go.
 */
public class AllAppsList {
    /** A package whose items leave the screen; replacing when it is being updated, not removed. */
    public static class RemoveInfo {
        public final String packageName;
        public final boolean replacing;

        public RemoveInfo(String packageName, boolean replacing) {
            this.packageName = packageName;
            this.replacing = replacing;
        }
    }

    public final ArrayList<ShortcutInfo> added = new ArrayList<ShortcutInfo>();
    public final ArrayList<RemoveInfo> removed = new ArrayList<RemoveInfo>();

    public void clear() {
        added.clear();
        removed.clear();
    }

    /** The stored application items that start the package. */
    public void addPackage(Context context, String packageName) {
        Cursor c = context.getContentResolver().query(LauncherSettings.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
                "itemType=?", new String[] { "0" }, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                try {
                    ComponentName component = Intent.parseUri(c.getString(1), 0).getComponent();
                    if (component != null && packageName.equals(component.getPackageName())) {
                        ShortcutInfo info = new ShortcutInfo();
                        info.load(c);
                        added.add(info);
                    }
                } catch (URISyntaxException e) {
                    // a row without a valid intent starts no package
                }
            }
        } finally {
            c.close();
        }
    }

    public void removePackage(String packageName) {
        removed.add(new RemoveInfo(packageName, false));
    }

    /** The items of an updated package are taken off the screen and bound again as now stored. */
    public void updatePackage(Context context, String packageName) {
        removed.add(new RemoveInfo(packageName, true));
        addPackage(context, packageName);
    }
}
