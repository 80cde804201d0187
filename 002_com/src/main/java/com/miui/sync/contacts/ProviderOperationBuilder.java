/*
 * Thin wrapper that passes each call straight to a ContentProviderOperation.Builder. addValue and
 * addValueBackReference return this for chaining, but the two selection methods return void and
 * cannot be chained.
 */
package com.miui.sync.contacts;

import android.content.ContentProviderOperation;

class ProviderOperationBuilder {
    ContentProviderOperation.Builder builder;

    public ProviderOperationBuilder(ContentProviderOperation.Builder builder) {
        this.builder = builder;
    }

    /**
     * index is the selection argument slot to fill, and previousResult is the position of the
     * earlier operation in the same batch whose result fills it.
     */
    public void addSelectionBackReference(int index, int previousResult) {
        builder.withSelectionBackReference(index, previousResult);
    }

    public void addSelection(String selectionArgumentPlaceHolderValue, String[] selectionArgumentsValue) {
        builder.withSelection(selectionArgumentPlaceHolderValue, selectionArgumentsValue);
    }

    ProviderOperationBuilder addValueBackReference(String key, int previousResult) {
        builder.withValueBackReference(key, previousResult);
        return this;
    }

    ContentProviderOperation build() {
        return builder.build();
    }

    ProviderOperationBuilder addValue(String key, Object value) {
        builder.withValue(key, value);
        return this;
    }
}
