package miui.provider.yellowpage.request;

/**
 * The two API hosts of the yellow page's web services. The host is the system property
 * "yellowpage.server.host" when set (so a run can point it at this machine), else the vendor's.
 */
public class ContactsDisplayFragment {
    private static final String DEFAULT_HOST = "api.comm.vendor.example";

    private static String getHost() {
        return "http://" + System.getProperty("yellowpage.server.host", DEFAULT_HOST);
    }

    public static String getBaseUrl() {
        return getHost() + "/yellowpage";
    }

    public static String getAltBaseUrl() {
        return getHost() + "/yellowpage/v2";
    }
}
