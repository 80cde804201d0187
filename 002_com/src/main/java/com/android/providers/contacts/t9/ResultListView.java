/*
 * Read-only list view over a ResultBucket's results, so callers see later changes to the bucket
 * but cannot change it through this view.
 */
package com.android.providers.contacts.t9;

import java.util.AbstractList;

class ResultListView extends AbstractList<T9Item> {
    final ResultBucket owner;

    ResultListView(ResultBucket owner) {
        this.owner = owner;
    }

    @Override
    public T9Item get(int index) {
        return (T9Item) this.owner.results.get(index);
    }

    @Override
    public int size() {
        return this.owner.results.size();
    }
}
