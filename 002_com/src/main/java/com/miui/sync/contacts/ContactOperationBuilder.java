/*
 * Wraps a ContentProviderOperation.Builder and forwards each call to it unchanged. withValue and
 * withValueBackReference return the wrapper, so they can be chained up to build(). The two
 * selection methods return nothing and must be called as separate statements.
 */
package com.miui.sync.contacts;

import android.content.ContentProviderOperation;

class ContactOperationBuilder {
    ContentProviderOperation.Builder builder;

    public ContactOperationBuilder(ContentProviderOperation.Builder builder) {
        this.builder = builder;
    }

    public void withSelectionBackReference(int key, int value) {
        this.builder.withSelectionBackReference(key, value);
    }

    public void withSelection(String selection, String[] selectionArgs) {
        this.builder.withSelection(selection, selectionArgs);
    }

    ContactOperationBuilder withValueBackReference(String key, int value) {
        this.builder.withValueBackReference(key, value);
        return this;
    }

    ContentProviderOperation build() {
        return this.builder.build();
    }

    ContactOperationBuilder withValue(String key, Object value) {
        this.builder.withValue(key, value);
        return this;
    }
}
