package normerio.miui.util;

import android.text.TextUtils;

/** The name an image is cached under: the last path segment of its URL (or the name itself). */
public final class ImageNameUtils {
    private ImageNameUtils() {
    }

    public static String nameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        String path = url.substring(0, end);
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? null : name;
    }
}
