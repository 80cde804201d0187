/*
 * Column list for contact data queries; cursor indexes 0, 1 and 2 are contact_id, mimetype and
 * data1.
 */
package com.android.contacts.activities;

interface ContactDataProjection {

    public static final String projection[] = {
        "contact_id", "mimetype", "data1"
    };

}
