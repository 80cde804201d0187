package miui.provider.yellowpage.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Whether a web page belongs to the yellow page's own servers (the vendor's domain), which the
 * internal web view may open; any other page goes to the open web view.
 */
public class UrlUtils {
    private static final String TRUSTED_DOMAIN = "vendor.example";

    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(TRUSTED_DOMAIN) || host.endsWith("." + TRUSTED_DOMAIN);
    }
}
