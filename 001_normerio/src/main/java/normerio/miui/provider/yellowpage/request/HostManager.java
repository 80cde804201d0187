package normerio.miui.provider.yellowpage.request;

import android.content.Context;
import android.net.Uri;

import normerio.miui.provider.yellowpage.model.Image;

/**
 * The addresses of the yellow page server. The host is the system property
 * "yellowpage.server.host" when set (so a run can point it at this machine), else the vendor's.
 */
public class HostManager {
    private static final String DEFAULT_HOST = "api.comm.vendor.example";

    private static String getHost() {
        return "http://" + System.getProperty("yellowpage.server.host", DEFAULT_HOST);
    }

    public static String getYellowPageQueryUrl() {
        return getHost() + "/yellowpage/query";
    }

    /** The address of an image by its name, scaled by the server to width x height. */
    public static String getImageUrl(Context context, String name, int width, int height, Image.ImageFormat format) {
        return Uri.parse(getHost() + "/yellowpage/image").buildUpon()
                .appendQueryParameter("name", name)
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .appendQueryParameter("f", format.name().toLowerCase())
                .build().toString();
    }
}
