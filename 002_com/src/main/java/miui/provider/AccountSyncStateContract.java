/*
 * Holds the content URI for account sync state under the shared provider authority.
 */
package miui.provider;

import android.net.Uri;
import android.provider.SyncStateContract;

public final class AccountSyncStateContract implements SyncStateContract.Columns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "account_sync_state");
}
