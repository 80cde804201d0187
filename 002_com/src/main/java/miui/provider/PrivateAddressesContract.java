/*
 * Holds the content URI for the messaging provider's private addresses path.
 */
package miui.provider;

import android.net.Uri;

public interface PrivateAddressesContract {

    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.xiaomi.mms.providers.MmsSmsProvider" + "/private-addresses");
}
