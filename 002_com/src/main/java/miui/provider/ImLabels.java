/*
 * Resolves instant messaging protocol labels through the platform Im kind. getProtocolLabel
 * returns the caller's custom label only when the type is -1 and the label is non-empty; otherwise
 * it returns the resource text for the type.
 */
package miui.provider;

import android.content.res.Resources;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class ImLabels implements TypeLabelColumns {
    
    private ImLabels() {
    }

    public static final int getProtocolLabelResource(int type) {
        return ContactsContract.CommonDataKinds.Im.getProtocolLabelResource(type);
    }

    public static final CharSequence getProtocolLabel(Resources res, int type, CharSequence label) {
        return (type != -1 || TextUtils.isEmpty(label)) ? res.getText(
                getProtocolLabelResource(type)) : label;
    }
}
