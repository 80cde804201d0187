/*
 * Holds a usage-feedback URI under DataContract.CONTENT_URI and a delete-usage URI under
 * ContactsUris.CONTENT_URI.
 */
package miui.provider;

import android.net.Uri;

public final class UsageFeedbackContract {

    public static final Uri FEEDBACK_URI =
            Uri.withAppendedPath(DataContract.CONTENT_URI, "usagefeedback");

    public static final Uri DELETE_USAGE_URI = Uri.withAppendedPath(ContactsUris.CONTENT_URI,
            "delete_usage");

}
