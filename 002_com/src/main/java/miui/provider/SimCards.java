/*
 * Holds one fixed content URI that points at the sim-cards path.
 */
package miui.provider;

import android.net.Uri;

public final class SimCards {
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/sim-cards");
}
