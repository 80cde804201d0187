/*
 * Holds the data_status content URI under miui.yellowpage, along with the BaseColumns column
 * names.
 */
package miui.provider.yellowpage;

import android.net.Uri;
import android.provider.BaseColumns;

public interface DataStatus extends BaseColumns {
    public static final Uri DATA_STATUS_URI = Uri.parse("content://miui.yellowpage/data_status");
}
