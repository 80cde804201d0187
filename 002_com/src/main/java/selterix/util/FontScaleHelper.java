/*
 * Caches whether the system font scale exceeds 1.2; isLargeFontEnabled reports false until
 * refreshLargeFontFlag reads the global configuration.
 */
package selterix.util;

import android.app.ActivityManagerNative;
import android.content.res.Configuration;
import android.os.RemoteException;

public class FontScaleHelper {
    private static boolean largeFont = false;

    public static boolean isLargeFontEnabled() {
        return largeFont;
    }

    public static void refreshLargeFontFlag() {
        // Stays 1.0, giving false, if the configuration is null or the remote call fails.
        float fontSize = 1.0F;
        try {
            Configuration config = ActivityManagerNative.getDefault().getConfiguration();
            if (config != null) {
                fontSize = config.fontScale;
            }
        } catch (RemoteException re) {
        }
        // Example: a scale of 1.15 gives false, while 1.3 gives true.
        largeFont = fontSize > 1.2;
    }
}
