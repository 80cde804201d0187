package miui.feature;

/**
 * The messaging features of this build: SIM cards are supported, the feature is on, the activation
 * reminder is shown and simple mode is on unless set.
 */
public class FeatureFlags {
    public static final boolean SKIP_ACTIVATION_REMINDER = false;
    public static final boolean SIM_SUPPORT = true;
    public static final boolean FEATURE_DISABLED = false;
    public static final boolean SIMPLE_MODE_OFF_BY_DEFAULT = false;
}
