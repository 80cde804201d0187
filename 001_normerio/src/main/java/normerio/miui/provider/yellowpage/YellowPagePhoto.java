package normerio.miui.provider.yellowpage;

import android.net.Uri;

/**
 * The photo and thumbnail names of the yellow pages' numbers (columns photo_url, thumbnail_url,
 * yid); a number appended to the URI looks that number up.
 */
public interface YellowPagePhoto {
    Uri CONTENT_URI = Uri.withAppendedPath(YellowPageContract.AUTHORITY_URI, "yellow_page_photo");
}
