/*
 * Value holder for a theme change code and a flag mask, ordered by the code, plus a static helper
 * that reads the UI mode type from the activity manager's current configuration. The static keys
 * set is synchronized for concurrent access.
 */
package miui.theme;

import android.app.ActivityManagerNative;
import android.content.res.Configuration;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ThemeChangeInfo implements Comparable<ThemeChangeInfo> {
    public int themeChanged;
    public long themeChangedFlags;
    private static Set<String> keys = Collections.synchronizedSet(new HashSet());

    @Override
    public String toString() {
        return " themeChanged=" + this.themeChanged + " themeChangedFlags=" + this.themeChangedFlags;
    }

    @Override
    public int compareTo(ThemeChangeInfo other) {
        // Orders by plain subtraction, so comparing a code of 5 with 3 gives 2, and only the sign
        // matters to callers.
        return this.themeChanged - other.themeChanged;
    }

    @Override
    public int hashCode() {
        // Casting the long flags keeps only their low 32 bits, so flags 0x100000002 with
        // themeChanged 1 hash to 3.
        return this.themeChanged + ((int) this.themeChangedFlags);
    }

    public static int getUiModeType() {
        int uiModeType = 1;
        try {
            Configuration config = ActivityManagerNative.getDefault().getConfiguration();
            if (config != null) {
                // The low four bits of uiMode hold the type field; for example, uiMode 0x2D masks
                // to 13.
                int type = config.uiMode & 15;
                // Only the types 12 to 15 are passed on; anything else falls back to 1.
                switch (type) {
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        uiModeType = type;
                        break;
                }
            }
            return uiModeType;
        } catch (RemoteException e) {
            return 1;
        }
    }
}
