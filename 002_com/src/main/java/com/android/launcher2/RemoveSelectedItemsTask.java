package com.android.launcher2;

import java.util.Iterator;
import java.util.List;

/**
 * Removes each pending item's drag view, kept after its drop animation, in list order. Every
 * element must be a PendingItem, or the cast throws.
 */
class RemoveSelectedItemsTask implements Runnable {
    final MultiSelectContainerView container;
    final List items;

    RemoveSelectedItemsTask(MultiSelectContainerView container, List items) {
        this.container = container;
        this.items = items;
    }

    @Override
    public void run() {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            PendingItem pendingItem = (PendingItem) iterator.next();
            pendingItem.dropTarget.remove();
        }
    }
}
