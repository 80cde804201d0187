package selterix.activation;

import android.content.Context;

import java.util.Locale;

import selterix.util.ActivationCodeUtil;

/**
 * Where the activation screens send their requests. The codes go out by SMS to mainland numbers,
 * so activation is offered only on a device set to China; the server is the system property
 * selterix.activation.server (by default on this machine).
 */
class ActivationSupport {
    static final String SERVER_PROPERTY = "selterix.activation.server";
    private static final String DEFAULT_SERVER = "http://localhost:8080/activation";

    static boolean isSupported() {
        return "CN".equals(Locale.getDefault().getCountry());
    }

    static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    static String url(String path, String query) {
        return getServer() + "/" + path + "?" + query;
    }

    /** The server's reply, or null with no network or on a failed request. */
    static String request(Context context, String path, String query, boolean byPhoneNumber) {
        return ActivationCodeUtil.fetchActivationCode(context, url(path, query), byPhoneNumber);
    }
}
