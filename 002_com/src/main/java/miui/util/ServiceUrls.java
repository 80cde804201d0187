package miui.util;

import miui.build.FeatureFlags;

public class ServiceUrls {
    /**
     * Trial builds switch host here, while HOLIDAY_URL and MDB_KEY_URL keep one host and switch
     * only the file name. The setting selterix.service.server points it at another server.
     */
    private static final String BASE_URL = System.getProperty("selterix.service.server",
            FeatureFlags.IS_TRIAL_BUILD ? "http://trial.api.vendor.example" : "http://api.vendor.example");
    public static final String HOLIDAY_URL = ("http://api.vendor.example/holiday/" + (FeatureFlags.IS_TRIAL_BUILD ? "exp_holiday.jsp" : "holiday.jsp"));
    public static final String MDB_KEY_URL = ("http://api.vendor.example/mdb_pub/" + (FeatureFlags.IS_TRIAL_BUILD ? "exp_mdb_pub.key" : "mdb_pub.key"));
    /**
     * BASE_URL is declared above, so it is set before this concatenation runs.
     */
    public static final String URL = (BASE_URL + "/cspmisc/service/version");

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
