/*
 * Wraps a ContentProviderOperation.Builder and forwards each call to it. The value methods return
 * this so calls can be chained, while the selection methods return nothing. build then makes the
 * operation from everything added.
 */
package com.miui.cloudservice.contacts;

import android.content.ContentProviderOperation;

class OperationBuilder {
    ContentProviderOperation.Builder builder;

    public OperationBuilder(ContentProviderOperation.Builder builder) {
        this.builder = builder;
    }

    public void addSelectionBackReference(int index, int previousIndex) {
        // In a batch, selection argument number index is replaced by the result of the earlier
        // operation at previousIndex.
        builder.withSelectionBackReference(index, previousIndex);
    }

    public void addSelection(String sel, String[] args) {
        builder.withSelection(sel, args);
    }

    OperationBuilder addValueBackReference(String key, int previousResult) {
        builder.withValueBackReference(key, previousResult);
        return this;
    }

    ContentProviderOperation build() {
        return builder.build();
    }

    OperationBuilder addValue(String key, Object value) {
        builder.withValue(key, value);
        return this;
    }
}
