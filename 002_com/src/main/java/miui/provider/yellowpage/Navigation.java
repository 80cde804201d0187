/*
 * Groups four fixed miui.yellowpage content URIs: navigation and its banner, each paired with a
 * separate update path.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface Navigation {
    public static final Uri BANNER_UPDATE_URI = Uri.parse("content://miui.yellowpage/navigation_banner_update");
    public static final Uri BANNER_URI = Uri.parse("content://miui.yellowpage/navigation_banner");
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/navigation");
    public static final Uri UPDATE_URI = Uri.parse("content://miui.yellowpage/navigation_update");
}
