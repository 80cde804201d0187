/*
 * Holds the search content URI and a separate search-location update URI under miui.yellowpage.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface Search {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/search");
    public static final Uri SEARCH_LOCATION_UPDATE_URI = Uri.parse("content://miui.yellowpage/search_location_update");
}
