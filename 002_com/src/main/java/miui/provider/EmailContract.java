/*
 * Exposes email data URIs under DataContract.CONTENT_URI and turns an email type code into a
 * display label by delegating to the framework's Email data kind.
 */
package miui.provider;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class EmailContract implements TypeLabelColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, "emails");

    public static final Uri CONTENT_LOOKUP_URI = Uri.withAppendedPath(CONTENT_URI, "lookup");

    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");

    private EmailContract() {
    }

    public static final int getTypeLabelResource(int type) {
        return ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type);
    }

    /**
     * A custom type with a non-empty label returns that label as is. Any other case, including
     * custom with an empty or null label, loads the framework resource text for the type.
     */
    public static final CharSequence getTypeLabel(Resources res, int type, CharSequence label) {
        return type == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM && !TextUtils.isEmpty(label)
                ? label : res.getText(getTypeLabelResource(type));
    }
}
