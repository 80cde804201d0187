/*
 * Holds the phone data URIs and resolves phone type labels through the platform Phone kind.
 */
package miui.provider;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class PhoneContent implements TypeLabelColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, "phones");

    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");

    private PhoneContent() {
    }
    
    @Deprecated
    public static final CharSequence getDisplayLabel(Context context, int type, CharSequence label) {
        return getTypeLabel(context.getResources(), type, label);
    }
    
    public static final int getTypeLabelResource(int type) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type);
    }
    
    public static final CharSequence getTypeLabel(Resources res, int type, CharSequence label) {
        // The caller's label is used only for types 0 and 19 when it is non-empty. Every other
        // case, including an empty custom label, uses the platform resource text.
        return (type == 0 || type == 19) && !TextUtils.isEmpty(label) ?
                label : res.getText(getTypeLabelResource(type));
    }
}
