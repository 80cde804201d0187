package com.android.contacts;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * Which of two equal values (collapsed into one detail row) keeps its type label: the type with the
 * lower precedence wins. A custom label comes first, then the usual types in the order below;
 * a type not listed, or a kind without types, ranks last.
 */
public final class TypePrecedence {
    private static final int[] PHONE = {Phone.TYPE_CUSTOM, Phone.TYPE_MAIN, Phone.TYPE_MOBILE,
            Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_OTHER, Phone.TYPE_FAX_HOME,
            Phone.TYPE_FAX_WORK, Phone.TYPE_PAGER};
    private static final int[] EMAIL = {Email.TYPE_CUSTOM, Email.TYPE_HOME, Email.TYPE_WORK,
            Email.TYPE_OTHER};
    private static final int[] POSTAL = {StructuredPostal.TYPE_CUSTOM, StructuredPostal.TYPE_HOME,
            StructuredPostal.TYPE_WORK, StructuredPostal.TYPE_OTHER};
    private static final int[] IM = {Im.TYPE_CUSTOM, Im.TYPE_HOME, Im.TYPE_WORK, Im.TYPE_OTHER};
    private static final int[] ORGANIZATION = {Organization.TYPE_CUSTOM, Organization.TYPE_WORK,
            Organization.TYPE_OTHER};

    private TypePrecedence() {
    }

    public static int getTypePrecedence(String mimeType, int type) {
        int[] order = orderOf(mimeType);
        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                if (order[i] == type) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    private static int[] orderOf(String mimeType) {
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return PHONE;
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return EMAIL;
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return POSTAL;
        } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return IM;
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return ORGANIZATION;
        }
        return null;
    }
}
