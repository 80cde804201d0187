/*
 * Feeds an object pool with string builders; onRelease sets the length to zero so a reused builder
 * starts empty.
 */
package com.android.providers.contacts.t9;

import miui.util.AbstractLoader;

final class StringBuilderPool extends AbstractLoader<StringBuilder> {
    @Override
    public StringBuilder fetch() {
        return new StringBuilder();
    }

    @Override
    public void onRelease(StringBuilder item) {
        item.setLength(0);
    }
}
