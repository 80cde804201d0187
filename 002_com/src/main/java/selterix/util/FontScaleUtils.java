/*
 * Caches whether the system font scale is above 1.2. isLargeFont only returns the flag that
 * refreshLargeFontFlag last computed, so it reads false until a refresh has run.
 */
package selterix.util;

import android.app.ActivityManagerNative;
import android.content.res.Configuration;
import android.os.RemoteException;

public class FontScaleUtils {
    private static boolean largeFontEnabled = false;

    public static boolean isLargeFont() {
        return largeFontEnabled;
    }

    public static void refreshLargeFontFlag() {
        float scale = 1.0f;
        try {
            Configuration mCurConfig = ActivityManagerNative.getDefault().getConfiguration();
            if (mCurConfig != null) {
                scale = mCurConfig.fontScale;
            }
        } catch (RemoteException e) {
            // keep the default scale
        }
        // A scale of 1.3 sets the flag. Exactly 1.2 clears it, and so does the 1.0 default that is
        // kept when the configuration is null or the remote call fails.
        largeFontEnabled = scale > 1.2;
    }
}
