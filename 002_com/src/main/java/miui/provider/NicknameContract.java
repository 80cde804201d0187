/*
 * Holds only the nickname URI, a child path of DataContract.CONTENT_URI.
 */
package miui.provider;

import android.net.Uri;

public interface NicknameContract {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI,
            "nickname");

}
