package miui.mihome.core;

import android.content.Context;

import com.android.launcher2.LauncherSettings;

/**
 * Tells the observers of the launcher's favorites that its database changed as a whole, e.g.
 * after another grid size's database was put in its place.
 */
public class DatabaseNotifier {
    public static void notifyDatabaseChanged(Context context) {
        context.getContentResolver().notifyChange(LauncherSettings.CONTENT_URI, null);
    }
}
