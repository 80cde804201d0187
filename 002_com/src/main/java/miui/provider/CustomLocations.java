/*
 * Holds the content URI for custom location entries.
 */
package miui.provider;

import android.net.Uri;

public class CustomLocations {

    public static final Uri CUSTOM_LOCATIONS_URI = Uri.parse("content://selterix_telocation" + "/customlocations");
}
