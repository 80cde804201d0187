package com.android.providers.contacts;

/**
 * Projections of the tables that the T9 index reads. T9_PROJECTION: the yellow-page numbers of
 * the T9 lookup (number, name, pinyin of the name, yellow-page id, tag), read by position in
 * T9IndexBuilder.loadYellowPageEntries.
 */
public final class ContactsProjection {
    public static final String[] T9_PROJECTION = new String[] {"number", "name", "pinyin", "yid", "tag"};

    private ContactsProjection() {
    }
}
