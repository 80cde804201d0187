package com.android.contacts.quickcontact;

/**
 * The columns of the contact's data query; QuickContactActivity.bindCursor reads them by index.
 */
final class DataQuery {
    static final String[] PROJECTION = {
            "raw_contact_id", // 0
            "account_type", // 1
            "data_set", // 2
            "_id", // 3
            "display_name", // 4
            "company", // 5
            "data1", // 6
            "data2", // 7
            "data3", // 8
            "mode", // 9 presence
            "status", // 10
            "chat_capability", // 11 set when the address can chat
            "photo_id", // 12
            "data15", // 13
            "mimetype", // 14
            "is_primary", // 15
            "is_super_primary", // 16
            "data5", // 17
            "data6", // 18
    };

    private DataQuery() {
    }
}
