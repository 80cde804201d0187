package miui.provider.yellowpage.request;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.provider.yellowpage.request.HostManager;

/**
 * The addresses of the yellow page data that the update service pulls and pushes, and of the
 * images, whose host the builtin data may name ("image_domain").
 */
public class RequestUrls {
    private static final String PREF_IMAGE_DOMAIN = "yellowpage_image_domain";

    public static String getBuiltinUrl() {
        return ContactsDisplayFragment.getBaseUrl() + "/builtin/delta";
    }

    public static String getYellowPageUrl() {
        return ContactsDisplayFragment.getBaseUrl() + "/yellowpage";
    }

    public static String getCategoryUrl() {
        return ContactsDisplayFragment.getBaseUrl() + "/antispam/category";
    }

    public static String getMarkedNumbersUrl() {
        return ContactsDisplayFragment.getBaseUrl() + "/antispam/marked";
    }

    public static String getWhiteListUrl() {
        return ContactsDisplayFragment.getBaseUrl() + "/antispam/whitelist";
    }

    public static void setImageDomain(Context context, String domain) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_IMAGE_DOMAIN, domain).commit();
    }

    /** The image's address on the image host that the builtin data named, else on the default one. */
    public static String buildImageUrl(Context context, String name, int width, int height, Image.ImageFormat format) {
        String url = HostManager.getImageUrl(context, name, width, height, format);
        String domain = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_IMAGE_DOMAIN, null);
        return TextUtils.isEmpty(domain) ? url : Uri.parse(url).buildUpon().encodedAuthority(domain).build().toString();
    }
}
