package com.android.providers.contacts;

/**
 * The SQL that T9Helper formats with the index threshold and the profile contact's id (in that
 * order): the phone numbers of every contact whose id lies below the threshold, and those of the
 * profile contact. The columns are read by position in T9IndexBuilder.queryEntries, in the order
 * of T9SearchSupport.ItemQuery: data id, contact id, raw contact id, number, contact id (the
 * profile test), display name, phonetic name, photo id, times contacted. The three narrower forms
 * take the id to look at as their one parameter; T9Helper.queries holds them in the order of the
 * T9 index's id kinds (1 contact, 2 raw contact, 3 data).
 */
public final class ContactsSqlTemplates {
    private static final String T9_QUERY = "SELECT data._id, view_contacts._id, raw_contacts._id, data.data1,"
            + " view_contacts._id, view_contacts.display_name, view_contacts.phonetic_name,"
            + " view_contacts.photo_id, view_contacts.times_contacted"
            + " FROM raw_contacts JOIN view_contacts ON (raw_contacts.contact_id=view_contacts._id)"
            + " JOIN data ON (data.raw_contact_id=raw_contacts._id)"
            + " JOIN mimetypes ON (data.mimetype_id=mimetypes._id)"
            + " WHERE raw_contacts.deleted=0 AND mimetypes.mimetype='vnd.android.cursor.item/phone_v2'"
            + " AND (view_contacts._id<%d OR view_contacts._id=%d)";

    public static final String T9_QUERY_ALL = T9_QUERY;
    public static final String T9_QUERY_BY_RAW_CONTACT = T9_QUERY + " AND raw_contacts._id=?";
    public static final String T9_QUERY_BY_CONTACT = T9_QUERY + " AND view_contacts._id=?";
    public static final String T9_QUERY_BY_DATA = T9_QUERY + " AND data._id=?";

    private ContactsSqlTemplates() {
    }
}
