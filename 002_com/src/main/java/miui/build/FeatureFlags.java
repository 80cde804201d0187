package miui.build;

/**
 * What kind of build this is: a regular (not trial) build for the domestic market.
 */
public class FeatureFlags {
    public static final boolean IS_TRIAL_BUILD = false;
    public static final boolean IS_INTERNATIONAL_BUILD = false;
}
