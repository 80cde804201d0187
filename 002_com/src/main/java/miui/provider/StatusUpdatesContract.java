/*
 * Holds the status-update URIs for contacts and for the profile, and maps framework presence codes
 * to built-in presence icons.
 */
package miui.provider;

import android.net.Uri;
import android.provider.ContactsContract;

public class StatusUpdatesContract {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI,
            "status_updates");

    /**
     * A child of ProfileContract.CONTENT_URI rather than of AUTHORITY_URI directly.
     */
    public static final Uri PROFILE_CONTENT_URI = Uri.withAppendedPath(ProfileContract.CONTENT_URI,
            "status_updates");

    StatusUpdatesContract() {
    }

    /**
     * IDLE and AWAY share the away icon. OFFLINE and any unknown code fall through to the offline
     * icon.
     */
    public static final int getPresenceIconResourceId(int status) {
        switch (status) {
            case ContactsContract.StatusUpdates.AVAILABLE:
                return android.R.drawable.presence_online;
            case ContactsContract.StatusUpdates.IDLE:
            case ContactsContract.StatusUpdates.AWAY:
                return android.R.drawable.presence_away;
            case ContactsContract.StatusUpdates.DO_NOT_DISTURB:
                return android.R.drawable.presence_busy;
            case ContactsContract.StatusUpdates.INVISIBLE:
                return android.R.drawable.presence_invisible;
            case ContactsContract.StatusUpdates.OFFLINE:
            default:
                return android.R.drawable.presence_offline;
        }
    }

    /**
     * Returns the status code unchanged, so a status's precedence is simply the numeric value of
     * its framework presence constant.
     */
    public static final int getPresencePrecedence(int status) {
        return status;
    }
}
