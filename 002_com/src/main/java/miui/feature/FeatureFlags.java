package miui.feature;

/**
 * The messaging and cloud features of this build: SIM cards are supported, the feature is on, the
 * activation reminder is shown and simple mode is on unless set; resource switches decide unless
 * forced; the legacy sync entry and cloud messaging are shown on this phone.
 */
public class FeatureFlags {
    public static final boolean SKIP_ACTIVATION_REMINDER = false;
    public static final boolean SIM_SUPPORT = true;
    public static final boolean FEATURE_DISABLED = false;
    public static final boolean SIMPLE_MODE_OFF_BY_DEFAULT = false;
    public static final boolean FORCE_ENABLED = false;
    public static final boolean hideLegacySync = false;
    public static final boolean disableCloudMessaging = false;

    /** 0 for a phone; 1 (a device without telephony) hides cloud messaging. */
    public static int getDeviceType() {
        return 0;
    }
}
