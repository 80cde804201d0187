/*
 * Mutable holder grouping a uri, contact, content, title and scheme value.
 */
package com.android.mms.ui;

import android.net.Uri;

import com.android.mms.data.Contact;

class Attachment {
    public Uri uri;
    public Contact contact;
    public String content;
    public String title;
    public int scheme;
}
