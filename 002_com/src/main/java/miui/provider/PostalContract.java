/*
 * Exposes the postal data URI under DataContract.CONTENT_URI and maps postal type codes to labels
 * through the framework's StructuredPostal data kind.
 */
package miui.provider;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class PostalContract implements TypeLabelColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, "postals");

    private PostalContract() {
    }

    public static final int getTypeLabelResource(int type) {
        return ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabelResource(type);
    }

    /**
     * A custom type with a non-empty label yields the label itself. In every other case the label
     * comes from the type's framework resource.
     */
    public static final CharSequence getTypeLabel(Resources res, int type, CharSequence label) {
        return type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM && !TextUtils.isEmpty(label)
                ? label : res.getText(getTypeLabelResource(type));
    }
}
