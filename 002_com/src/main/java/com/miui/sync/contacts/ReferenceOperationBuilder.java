/*
 * Thin wrapper around a ContentProviderOperation.Builder: the value setters return the wrapper for
 * chaining, the selection setters return nothing, and build passes through.
 */
package com.miui.sync.contacts;

import android.content.ContentProviderOperation;

class ReferenceOperationBuilder {
    ContentProviderOperation.Builder builder;

    public ReferenceOperationBuilder(ContentProviderOperation.Builder builder) {
        this.builder = builder;
    }

    /**
     * The selection argument at selectionArgIndex is replaced by the result of the operation at
     * previousResultIndex in the same batch.
     */
    public void setSelectionBackReference(int selectionArgIndex, int previousResultIndex) {
        this.builder.withSelectionBackReference(selectionArgIndex, previousResultIndex);
    }

    public void setSelection(String where, String[] selectionArgs) {
        this.builder.withSelection(where, selectionArgs);
    }

    ReferenceOperationBuilder setValueBackReference(String key, int previousResultIndex) {
        this.builder.withValueBackReference(key, previousResultIndex);
        return this;
    }

    ContentProviderOperation build() {
        return this.builder.build();
    }

    ReferenceOperationBuilder setValue(String key, Object value) {
        this.builder.withValue(key, value);
        return this;
    }
}
