package miui.provider.yellowpage;

import android.net.Uri;

/**
 * A constant-only interface for the yellow_page_phone path (the numbers of the stored yellow
 * pages, with normalized_number and yid) on the miui.yellowpage authority.
 */
public interface YellowPagePhone {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/yellow_page_phone");
}
