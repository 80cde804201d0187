package com.android.contacts;

import java.util.Iterator;
import java.util.List;

/**
 * Merges the entries of a list that stand for the same thing (for example two rows of one phone
 * number): each entry absorbs the later ones that it should collapse with, which are then removed.
 * The order of the entries that stay is kept.
 */
public final class Collapser {
    public interface Collapsible<T> {
        /** Absorbs other when they should collapse; returns whether it did. */
        boolean collapseWith(T other);

        boolean shouldCollapseWith(T other);
    }

    private Collapser() {
    }

    public static <T extends Collapsible<T>> void collapseList(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            T entry = list.get(i);
            Iterator<T> rest = list.listIterator(i + 1);
            while (rest.hasNext()) {
                if (entry.collapseWith(rest.next())) {
                    rest.remove();
                }
            }
        }
    }
}
