/*
 * Feeds an object pool with entry lists: fetch creates one, and onRelease empties a returned list
 * before reuse.
 */
package com.android.providers.contacts.t9;

import java.util.ArrayList;

import miui.util.AbstractLoader;

final class ArrayListPool extends AbstractLoader<ArrayList<T9Entry>> {
    @Override
    public ArrayList<T9Entry> fetch() {
        return new ArrayList();
    }

    @Override
    public void onRelease(ArrayList<T9Entry> item) {
        item.clear();
    }
}
