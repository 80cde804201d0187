/*
 * Query projection holding a single column, data15.
 */
package com.android.contacts.activities;

interface PhotoQueryColumns {
    public static final String[] dataColumns = new String[]{"data15"};
}
