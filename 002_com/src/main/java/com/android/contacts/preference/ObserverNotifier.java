/*
 * Runs on the observer's handler. It resets both cached orders to -1 so the next getter reads
 * Settings again, then calls the listener if one is set.
 */
package com.android.contacts.preference;

class ObserverNotifier implements Runnable {
    final SortOrderObserver target;
    ObserverNotifier(SortOrderObserver observer) {
        target = observer;
    }

    @Override
    public void run()
    {
        target.cachedSortOrder = -1;
        target.cachedDisplayOrder = -1;
        if (target.changeListener != null)
            target.changeListener.onChange();
    }
}
