package com.android.contacts.list;

import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The columns of a phone list row (PhoneNumberListAdapter), in the positions it reads them: the
 * data id, type, label, number, contact id, lookup key, photo id, display name, the two primary
 * flags, the phonetic name, and the two texts a search can match besides number and name (the
 * normalized number and the name in the other order). The alternative projection takes the name
 * in alternative (family name first) order.
 */
final class DetailItem {
    static final String[] PROJECTION_PRIMARY = new String[] {
            Phone._ID, Phone.TYPE, Phone.LABEL, Phone.NUMBER, Phone.CONTACT_ID, Phone.LOOKUP_KEY,
            Phone.PHOTO_ID, Phone.DISPLAY_NAME_PRIMARY, Phone.IS_SUPER_PRIMARY, Phone.IS_PRIMARY,
            "phonetic_name", Phone.NORMALIZED_NUMBER, Phone.DISPLAY_NAME_ALTERNATIVE};

    static final String[] PROJECTION_ALTERNATIVE = new String[] {
            Phone._ID, Phone.TYPE, Phone.LABEL, Phone.NUMBER, Phone.CONTACT_ID, Phone.LOOKUP_KEY,
            Phone.PHOTO_ID, Phone.DISPLAY_NAME_ALTERNATIVE, Phone.IS_SUPER_PRIMARY, Phone.IS_PRIMARY,
            "phonetic_name", Phone.NORMALIZED_NUMBER, Phone.DISPLAY_NAME_PRIMARY};

    private DetailItem() {
    }
}
