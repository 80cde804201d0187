/*
 * Wraps a ContentProviderOperation.Builder and passes selections, values and back references
 * straight to it. The two value methods return this for chaining, but the selection methods return
 * nothing. build() creates the operation from the same wrapped builder, so it sees every earlier
 * call.
 */
package com.miui.cloudservice.contacts;

import android.content.ContentProviderOperation;

class ContactOperationBuilder {
    ContentProviderOperation.Builder builder;

    public ContactOperationBuilder(ContentProviderOperation.Builder builder) {
        this.builder = builder;
    }

    public void addSelection(String selection, String[] selectionArgs) {
        builder.withSelection(selection, selectionArgs);
    }

    public void addSelectionBackReference(int selectionArgIndex, int previousResult) {
        builder.withSelectionBackReference(selectionArgIndex, previousResult);
    }

    ContactOperationBuilder addValueBackReference(String key, int previousResult) {
        builder.withValueBackReference(key, previousResult);
        return this;
    }

    ContactOperationBuilder addValue(String key, Object value) {
        builder.withValue(key, value);
        return this;
    }

    ContentProviderOperation build() {
        return builder.build();
    }
}
