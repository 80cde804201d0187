package miui.config;

/**
 * Switches of this build read by the payment client, usage statistics, yellow pages and
 * messaging: payment is on, usage logs upload unless the user turned it off, the production
 * servers are used, and the size of an outgoing multimedia message is shown.
 */
public class FeatureFlags {
    public static final boolean ENABLED = true;
    public static final boolean uploadLogDefault = true;
    public static final boolean USE_TEST_SERVER = false;
    public static final boolean SHOW_MMS_SIZE = true;
}
