/*
 * Thin wrapper over a ContentProviderOperation builder: the value setters return the wrapper for
 * chaining, the selection setters return nothing, and build produces the operation.
 */
package com.miui.sync.contacts;

import android.content.ContentProviderOperation;

class OperationBuilderWrapper {
    ContentProviderOperation.Builder builder;

    public OperationBuilderWrapper(ContentProviderOperation.Builder b) {
        this.builder = b;
    }

    /**
     * When the batch is applied, the selection argument at selectionArgIndex is replaced by the
     * result of the earlier operation at index previousResult.
     */
    public void setSelectionBackReference(int selectionArgIndex, int previousResult) {
        this.builder.withSelectionBackReference(selectionArgIndex, previousResult);
    }

    public void setSelection(String selection, String[] selectionArgs) {
        this.builder.withSelection(selection, selectionArgs);
    }

    OperationBuilderWrapper setValueBackReference(String key, int previousResult) {
        this.builder.withValueBackReference(key, previousResult);
        return this;
    }

    ContentProviderOperation build() {
        return this.builder.build();
    }

    OperationBuilderWrapper setValue(String key, Object value) {
        this.builder.withValue(key, value);
        return this;
    }
}
