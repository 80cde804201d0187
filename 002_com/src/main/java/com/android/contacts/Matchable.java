package com.android.contacts;

/**
 * An entry that can tell whether another stands for the same item, and whether that item's
 * content is the same too.
 */
public interface Matchable<T> {
    boolean isSameItem(T other);

    boolean isSameContent(T other);
}
