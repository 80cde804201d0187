package miui.provider.yellowpage.utils;

import android.content.Context;

import miui.provider.MessageSettings;

/** Yellow-page settings that the web service handler reads. */
public class YellowPageUtils {
    /**
     * Whether a thumbnail may be fetched from the network now: the same rule as
     * YellowPageAvatars.loadPhoto, i.e. always unless photos are set to load on Wi-Fi only and
     * Wi-Fi is not connected.
     */
    public static boolean getThumbnailOption(Context context) {
        return !MessageSettings.isYellowPagePhotoWifiOnly(context) || NetworkUtils.isWifiConnected(context);
    }
}
